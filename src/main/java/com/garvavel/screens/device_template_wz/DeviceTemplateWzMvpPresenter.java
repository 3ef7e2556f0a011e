/*
 * Requests the template screen makes of its presenter: fetch templates for a brand key, and
 * register a named device built from a chosen template.
 */
package com.garvavel.screens.device_template_wz;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface DeviceTemplateWzMvpPresenter<V extends DeviceTemplateWzMvpView> extends MvpPresenter<V> {

	void getTemplates(String deviceBrand);

	void registerDevice(String deviceBrand, String seDeviceName, String deviceModel, String sku, String tokenImage);
}
