/*
 * Describes the host device: nested device and OS data objects plus client version, locale and
 * push registration id strings. Outside this package it is built either with the public empty
 * constructor and setters or through the nested Builder. The Builder's build() creates an empty
 * instance and copies each collected value through the setters, so the package-private
 * all-argument constructor is not used there.
 */
package com.taldelia.sdk.model;

public class HostDeviceData {

    private DeviceData deviceData;
    private String clientVersion;
    private OsData osData;
    private String locale;
    private String pushRegistrationId;

    public HostDeviceData() {
        //empty constructor
    }

    /**
     * Package-private, so only classes in this package can fill all five fields at once. The
     * argument order is device data, client version, OS data, locale, push registration id.
     */
    HostDeviceData(DeviceData deviceData,
                   String clientVersion,
                   OsData osData,
                   String locale,
                   String pushRegistrationId) {
        this.deviceData = deviceData;
        this.clientVersion = clientVersion;
        this.osData = osData;
        this.locale = locale;
        this.pushRegistrationId = pushRegistrationId;
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public OsData getOsData() {
        return osData;
    }

    public void setOsData(OsData osData) {
        this.osData = osData;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPushRegistrationId() {
        return pushRegistrationId;
    }

    public void setPushRegistrationId(String pushRegistrationId) {
        this.pushRegistrationId = pushRegistrationId;
    }

    /**
     * Each method stores one value and returns the same Builder, so calls can be chained in any
     * order. A later call for the same field replaces the earlier value.
     */
    public static final class Builder {
        private DeviceData deviceData;
        private String clientVersion;
        private OsData osData;
        private String locale;
        private String pushRegistrationId;

        private Builder() {

        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder deviceData(DeviceData val) {
            this.deviceData = val;
            return this;
        }

        public Builder clientVersion(String val) {
            this.clientVersion = val;
            return this;
        }

        public Builder osData(OsData val) {
            this.osData = val;
            return this;
        }

        public Builder locale(String val) {
            this.locale = val;
            return this;
        }

        public Builder pushRegistrationId(String val) {
            this.pushRegistrationId = val;
            return this;
        }

        /**
         * Every call returns a new HostDeviceData. DeviceData and OsData are passed by reference,
         * though, so two built objects can share the same nested instances and see each other's
         * changes to them.
         */
        public HostDeviceData build() {
            HostDeviceData hostDeviceData = new HostDeviceData();
            hostDeviceData.setDeviceData(this.deviceData);
            hostDeviceData.setClientVersion(this.clientVersion);
            hostDeviceData.setOsData(this.osData);
            hostDeviceData.setLocale(this.locale);
            hostDeviceData.setPushRegistrationId(this.pushRegistrationId);
            return hostDeviceData;
        }
    }

}
