/*
 * Holds one script command: its hex text, a description, a continue-on-failure flag and a type
 * tag. The type tag is a plain string, normally one of the constants below. The byte form is
 * derived from the hex text on first request and then kept.
 */
package com.garvavel.controllers.dm.models;

import com.garvavel.utils.ByteUtils;

public class DmApdu {

    /**
     * Type tag values. What is stored in type is the value text, which for some constants differs
     * from the constant name.
     */
    public static final String OBKG_RESPONSE = "OBKG_RESPONSE";
    public static final String SELECT_CASD = "SELECT_CASD";
    public static final String GET_CASD = "GET_CASD";
    public static final String GET_SEID = "GET_SEID";
    public static final String GENERIC = "GENERIC";
    public static final String MS_GET_INSTANCES = "MAESTRO_GET_INSTANCES";
    public static final String MC_GET_PKGS = "MC_GET_PACKAGES";
    public static final String MC_GET_INSTANCES = "MC_GET_INSTANCES";
    public static final String RGK = "RGK";
    public static final String SELECT_ISD = "SELECT_ISD";
    public static final String GET_CPLC = "GET_CPLC";
    /**
     * Prefix shared by the two tags below; for example, "VISA_GENERIC".startsWith(VISA_TYPES) is
     * true, so this value can group both.
     */
    public static final String VISA_TYPES = "VISA_";
    public static final String VISA_GET_PKGS = "VISA_GET_PACKAGES";
    public static final String VISA_GENERIC = "VISA_GENERIC";

    private String apdu;
    private byte[] apduBytes;
    private String commandDescription;
    private boolean continueOnFailure;
    private String type;

    public String getApdu() {
        return apdu;
    }

    public byte[] getApduBytes() {
        // Converted once and cached. setApdu does not clear the cache, so the hex text must be
        // final before the first call; otherwise the returned bytes still reflect the old text.
        if (apduBytes == null) apduBytes = ByteUtils.hexStringToBytes(apdu);
        return apduBytes;
    }

    public String getCommandDescription() {
        return commandDescription;
    }

    public boolean isContinueOnFailure() {
        return continueOnFailure;
    }

    public String getType() {
        return type;
    }

    public void setApdu(String apdu) {
        this.apdu = apdu;
    }

    public void setCommandDescription(String commandDescription) {
        this.commandDescription = commandDescription;
    }

    public void setContinueOnFailure(boolean continueOnFailure) {
        this.continueOnFailure = continueOnFailure;
    }

    public void setType(String type) {
        this.type = type;
    }
}
