/*
 * Callback the presenter uses to let the screen continue after validateSeInfo.
 */
package com.garvavel.screens.device_details_sp;

import com.garvavel.screens.base.MvpView;

public interface DeviceDetailsSpMvpView extends MvpView {
    void onSeValidated();
}
