/*
 * validateSeInfo takes the chosen name, and getSeDevice returns a Parcelable built from the name,
 * template fields and provider.
 */
package com.garvavel.screens.device_details_sp;

import android.os.Parcelable;

import com.garvavel.di.ActivityScope;
import com.garvavel.screens.base.MvpPresenter;

@ActivityScope
public interface DeviceDetailsSpMvpPresenter<V extends DeviceDetailsSpMvpView> extends MvpPresenter<V> {
    void validateSeInfo(String name);
    Parcelable getSeDevice(String name, String model, String sku, String imageOriginal, String provider);
}
