package com.garvavel.screens.language_wz;

import com.garvavel.screens.base.MvpView;

public interface LanguageWzMvpView extends MvpView {
}
