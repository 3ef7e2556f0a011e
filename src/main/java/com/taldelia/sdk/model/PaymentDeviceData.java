package com.taldelia.sdk.model;

/**
 * Describes the payment device (the secure element) that a token is meant for. Every field may be
 * null; the storage technology is one of the Constants PT_ values.
 */
public class PaymentDeviceData {

    private String deviceId;
    private String deviceManufacturer;
    private String storageTechnology;

    public PaymentDeviceData() {
        //empty constructor
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getStorageTechnology() {
        return storageTechnology;
    }

    public void setStorageTechnology(String storageTechnology) {
        this.storageTechnology = storageTechnology;
    }
}
