/*
 * Holds one idv option as three strings (id, type and value) and implements Android's Parcelable
 * so it can be passed between components in a Parcel. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.taldelia.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IdvOptionData implements Parcelable {

    private String idvId;
    private String idvType;
    private String idvValue;

    public IdvOptionData() {
    }

    public IdvOptionData(String idvId, String idvType, String idvValue) {
        this.idvId = idvId;
        this.idvType = idvType;
        this.idvValue = idvValue;
    }

    /**
     * Must read id, type and value in exactly the order writeToParcel writes them. Swapping two
     * reads would silently put each string into the wrong field.
     */
    protected IdvOptionData(Parcel in) {
        this.idvId = in.readString();
        this.idvType = in.readString();
        this.idvValue = in.readString();
    }

    public static final Creator<IdvOptionData> CREATOR = new Creator<IdvOptionData>() {
        @Override
        public IdvOptionData createFromParcel(Parcel in) {
            return new IdvOptionData(in);
        }

        @Override
        public IdvOptionData[] newArray(int size) {
            return new IdvOptionData[size];
        }
    };

    public String getIdvId() {
        return idvId;
    }

    public void setIdvId(String idvId) {
        this.idvId = idvId;
    }

    public String getIdvType() {
        return idvType;
    }

    public void setIdvType(String idvType) {
        this.idvType = idvType;
    }

    public String getIdvValue() {
        return idvValue;
    }

    public void setIdvValue(String idvValue) {
        this.idvValue = idvValue;
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idvId);
        dest.writeString(this.idvType);
        dest.writeString(this.idvValue);
    }
}
