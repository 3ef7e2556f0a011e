package com.garvavel.screens.language_wz;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface LanguageWzMvpPresenter<V extends LanguageWzMvpView> extends MvpPresenter<V> {

    void updateLocale(String refLang);
}
