/*
 * Backs the device-details screen: validateSeInfo accepts any name and immediately calls the
 * attached view's onSeValidated. That callback in turn calls getSeDevice to build the device
 * parcel. The four injected dependencies go to BasePresenter; this class uses none of them
 * directly.
 */
package com.garvavel.screens.device_details_sp;

import android.os.Parcelable;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class DeviceDetailsSpPresenter<V extends DeviceDetailsSpMvpView>
        extends BasePresenter<V>
        implements DeviceDetailsSpMvpPresenter<V> {

    @Inject
    DeviceDetailsSpPresenter(CompositeSubscription compositeSubscription,
                             FirebaseController firebaseController,
                             DeviceMgmtController dmController,
                             TaldeLiaController cpController) {

        super(compositeSubscription, firebaseController, dmController, cpController);
    }

    @Override
    public void validateSeInfo(String name) {
        // name is not checked; the callback runs synchronously, so the view must already be
        // attached, as onCreate ensures before any click.
        getMvpView().onSeValidated();
    }

    @Override
    public Parcelable getSeDevice(final String name, final String model, final String sku, final String image, final String provider) {
        // These fixed OS, version and type values apply to every device built here, whatever
        // template was picked.
        final String osVersion = "3.1";
        final String os = "EMBEDDED_OS";
        final String type = "WATCH";

        // Every provider value, "CP" or not, reaches the same builder; a null provider throws
        // NullPointerException at this switch.
        switch (provider) {
            case "CP":
            default:
                // The manufacturer is a fixed literal, and the other fields are passed as given,
                // with model carrying the template's reference number.
                return SeDevice.Builder.newDevice()
                        .name(name)
                        .manufacturer("SWATCH")
                        .model(model)
                        .sku(sku)
                        .image(image)
                        .os(os)
                        .osVersion(osVersion)
                        .type(type)
                        .build();
        }
    }
}
