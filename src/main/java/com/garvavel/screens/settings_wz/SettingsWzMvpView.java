/*
 * Marker view type for the settings screen; it adds nothing to MvpView.
 */
package com.garvavel.screens.settings_wz;

import com.garvavel.screens.base.MvpView;

public interface SettingsWzMvpView extends MvpView {

}
