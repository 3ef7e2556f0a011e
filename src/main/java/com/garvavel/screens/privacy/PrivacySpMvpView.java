/*
 * View contract for the privacy screen; it adds nothing to MvpView.
 */
package com.garvavel.screens.privacy;

import com.garvavel.screens.base.MvpView;

public interface PrivacySpMvpView extends MvpView {}
