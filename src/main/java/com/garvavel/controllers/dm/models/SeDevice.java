/*
 * Nine string fields describe the device and can be set only through the Builder, the copy
 * factory, the parcel constructor or setSeid. The Parcelable members write and read these fields
 * in one fixed order, so a device can travel between Android components in a Bundle or Intent.
 * equals and hashCode use every field, so two records with the same SEID but any other differing
 * value count as different devices.
 */
package com.garvavel.controllers.dm.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A wearable with a secure element, stored under the user's devices and keyed by its SEID.
 */
public class SeDevice implements Parcelable {

    /**
     * Only this field has a public setter; the other eight are fixed once the builder, from or the
     * parcel constructor has filled them.
     */
    private String seid;
    private String name;
    private String manufacturer;
    private String model;
    private String sku;
    private String image;
    private String os;
    private String osVersion;
    private String type;

    public SeDevice() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; a new field must go in at
     * the same position in both, or every later value lands in the wrong field.
     */
    protected SeDevice(Parcel in) {
        seid = in.readString();
        name = in.readString();
        manufacturer = in.readString();
        model = in.readString();
        sku = in.readString();
        image = in.readString();
        os = in.readString();
        osVersion = in.readString();
        type = in.readString();
    }

    /**
     * A copy of the given device.
     */
    public static SeDevice from(SeDevice device) {
        // A field-by-field copy; since Java strings are immutable, changing the copy later through
        // setSeid never affects the original.
        SeDevice copy = new SeDevice();
        copy.seid = device.seid;
        copy.name = device.name;
        copy.manufacturer = device.manufacturer;
        copy.model = device.model;
        copy.sku = device.sku;
        copy.image = device.image;
        copy.os = device.os;
        copy.osVersion = device.osVersion;
        copy.type = device.type;
        return copy;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getName() {
        return name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getSku() {
        return sku;
    }

    public String getImage() {
        return image;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SeDevice that = (SeDevice) o;
        // All nine fields take part, not only the SEID, so a renamed device is not equal to its
        // older record.
        return Objects.equals(seid, that.seid)
                && Objects.equals(name, that.name)
                && Objects.equals(manufacturer, that.manufacturer)
                && Objects.equals(model, that.model)
                && Objects.equals(sku, that.sku)
                && Objects.equals(image, that.image)
                && Objects.equals(os, that.os)
                && Objects.equals(osVersion, that.osVersion)
                && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, which keeps equal devices in the same
        // bucket of a HashMap or HashSet.
        return Objects.hash(seid, name, manufacturer, model, sku, image, os, osVersion, type);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the parcel constructor reads them.
        dest.writeString(seid);
        dest.writeString(name);
        dest.writeString(manufacturer);
        dest.writeString(model);
        dest.writeString(sku);
        dest.writeString(image);
        dest.writeString(os);
        dest.writeString(osVersion);
        dest.writeString(type);
    }

    /**
     * Android looks up this static field by name to rebuild SeDevice objects and arrays from a
     * Parcel.
     */
    public static final Creator<SeDevice> CREATOR = new Creator<SeDevice>() {
        @Override
        public SeDevice createFromParcel(Parcel in) {
            return new SeDevice(in);
        }

        @Override
        public SeDevice[] newArray(int size) {
            return new SeDevice[size];
        }
    };

    /**
     * Builder for SeDevice; start with newDevice(), chain the values, then call build().
     */
    public static final class Builder {
        /**
         * Every setter in the chain writes into this one private instance, which is never handed
         * out directly.
         */
        private final SeDevice device = new SeDevice();

        private Builder() {
        }

        public static Builder newDevice() {
            return new Builder();
        }

        public Builder seid(String seid) {
            device.seid = seid;
            return this;
        }

        public Builder name(String name) {
            device.name = name;
            return this;
        }

        public Builder manufacturer(String manufacturer) {
            device.manufacturer = manufacturer;
            return this;
        }

        public Builder model(String model) {
            device.model = model;
            return this;
        }

        public Builder sku(String sku) {
            device.sku = sku;
            return this;
        }

        public Builder image(String image) {
            device.image = image;
            return this;
        }

        public Builder os(String os) {
            device.os = os;
            return this;
        }

        public Builder osVersion(String osVersion) {
            device.osVersion = osVersion;
            return this;
        }

        public Builder type(String type) {
            device.type = type;
            return this;
        }

        /**
         * Each call gives a new copy of the values set so far.
         */
        public SeDevice build() {
            // Copying keeps devices that were already built unchanged: newDevice().seid("A") built
            // once, then given .name("B") and built again, yields a first device whose name is
            // still null.
            return from(device);
        }
    }
}
