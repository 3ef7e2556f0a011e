package com.taldelia.sdk.model;

/**
 * Operating system of a host device; the type is one of the Constants OS_ values.
 */
public class OsData {

    private String osType;
    private String osVersion;

    public OsData(String osType, String osVersion) {
        this.osType = osType;
        this.osVersion = osVersion;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
