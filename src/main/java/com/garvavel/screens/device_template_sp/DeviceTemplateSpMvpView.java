/*
 * View contract that receives the fetched template array from the presenter.
 */
package com.garvavel.screens.device_template_sp;

import com.garvavel.models.SeDeviceTemplate;
import com.garvavel.screens.base.MvpView;

public interface DeviceTemplateSpMvpView extends MvpView {

    void onTemplatesRetrieved(SeDeviceTemplate[] templates);
}
