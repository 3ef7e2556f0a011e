/*
 * Presenter contract for the template list: the base lifecycle plus one loadTemplates request.
 */
package com.garvavel.screens.device_template_sp;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface DeviceTemplateSpMvpPresenter<V extends DeviceTemplateSpMvpView> extends MvpPresenter<V> {

    void loadTemplates();
}
