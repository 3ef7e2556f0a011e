package com.garvavel.config.devices;

/**
 * A wearable brand the app can register devices of, with the platform values its devices carry.
 */
public class Brand {

    private final String name;
    private final String manufacturer;
    private final String osName;
    private final String osVersion;

    public Brand(String name, String manufacturer, String osName, String osVersion) {
        this.name = name;
        this.manufacturer = manufacturer;
        this.osName = osName;
        this.osVersion = osVersion;
    }

    public String getName() {
        return name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
