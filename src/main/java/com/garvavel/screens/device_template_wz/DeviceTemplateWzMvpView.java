/*
 * Callbacks through which the presenter returns the template list and a successful registration to
 * the screen.
 */
package com.garvavel.screens.device_template_wz;

import com.garvavel.models.SeDeviceTemplate;
import com.garvavel.screens.base.MvpView;

public interface DeviceTemplateWzMvpView extends MvpView {

	void onTemplatesRetrieved(SeDeviceTemplate[] devices);

	void onDeviceRegistered();
}
