/*
 * Read-only holder for a device template that can be passed between components as a Parcelable.
 * Its four string fields have getters only, and the protected Parcel constructor, reached through
 * CREATOR, is the only code in the class that assigns them.
 */
package com.garvavel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the device-templates feed: a device model with its SKU, reference number and
 * picture.
 */
public class SeDeviceTemplate implements Parcelable {

    private String name;
    private String sku;
    private String referenceNumber;
    private String imageOriginal;

    /**
     * This must read in the order writeToParcel writes: name, sku, referenceNumber, imageOriginal.
     * Any of these strings may come back as null.
     */
    protected SeDeviceTemplate(Parcel in) {
        name = in.readString();
        sku = in.readString();
        referenceNumber = in.readString();
        imageOriginal = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getImageOriginal() {
        return imageOriginal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the parcel constructor reads them.
        dest.writeString(name);
        dest.writeString(sku);
        dest.writeString(referenceNumber);
        dest.writeString(imageOriginal);
    }

    /**
     * Android looks up this field to recreate templates from a parcel.
     */
    public static final Creator<SeDeviceTemplate> CREATOR = new Creator<SeDeviceTemplate>() {
        @Override
        public SeDeviceTemplate createFromParcel(Parcel in) {
            return new SeDeviceTemplate(in);
        }

        @Override
        public SeDeviceTemplate[] newArray(int size) {
            return new SeDeviceTemplate[size];
        }
    };
}
