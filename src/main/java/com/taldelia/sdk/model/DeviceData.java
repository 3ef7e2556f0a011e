package com.taldelia.sdk.model;

/**
 * Manufacturer and model of a host device, as sent inside HostDeviceData.
 */
public class DeviceData {

    private String deviceManufacturer;
    private String deviceModel;

    public DeviceData(String deviceManufacturer, String deviceModel) {
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
