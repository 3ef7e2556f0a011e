/*
 * Describes a host device by seven string fields. The fields can be set one by one or assembled
 * through the nested HostDeviceBuilder. The builder gathers values with chained calls, and build
 * copies them into a new HostDevice through its setters. toString prints every field, which suits
 * log output.
 */
package com.garvavel.controllers.dm.models;

public class HostDevice {

    private String cpDeviceId;
    private String name;
    private String type;
    private String manufacturer;
    private String model;
    private String serialNumber;
    private String os;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCpDeviceId() {
        return cpDeviceId;
    }

    public void setCpDeviceId(String cpDeviceId) {
        this.cpDeviceId = cpDeviceId;
    }

    @Override
    public String toString() {
        return "HostDevice{" +
                "cpDeviceId='" + cpDeviceId + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", os='" + os + '\'' +
                '}';
    }

    /**
     * Obtained only through newHostDevice, since the constructor is private. Each setter returns
     * the same builder so calls can chain, as in newHostDevice().name(n).os(o).build().
     */
    public final static class HostDeviceBuilder {
        private String cpDeviceId;
        private String name;
        private String type;
        private String manufacturer;
        private String model;
        private String serialNumber;
        private String os;

        private HostDeviceBuilder() {
        }

        public static HostDeviceBuilder newHostDevice() {
            return new HostDeviceBuilder();
        }

        /**
         * Calling any builder setter twice keeps only the last value, because each one simply
         * overwrites its field.
         */
        public HostDeviceBuilder name(String name) {
            this.name = name;
            return this;
        }

        public HostDeviceBuilder type(String type) {
            this.type = type;
            return this;
        }

        public HostDeviceBuilder manufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public HostDeviceBuilder model(String model) {
            this.model = model;
            return this;
        }

        public HostDeviceBuilder serialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        public HostDeviceBuilder os(String os) {
            this.os = os;
            return this;
        }

        public HostDeviceBuilder cpDeviceId(String cpDeviceId) {
            this.cpDeviceId = cpDeviceId;
            return this;
        }

        /**
         * Creates a fresh HostDevice on each call, so one builder can yield several independent
         * objects with the same values. Fields never set on the builder end up null in the result.
         */
        public HostDevice build() {
            HostDevice hostDevice = new HostDevice();
            hostDevice.setCpDeviceId(cpDeviceId);
            hostDevice.setName(name);
            hostDevice.setType(type);
            hostDevice.setManufacturer(manufacturer);
            hostDevice.setModel(model);
            hostDevice.setSerialNumber(serialNumber);
            hostDevice.setOs(os);
            return hostDevice;
        }
    }
}
