/*
 * Groups an ordered list of DmApdu commands with string fields that describe the script's target,
 * such as appId, keyVersionNumber, sequenceCounter, appletInstanceAids and seid. Nothing is
 * validated or derived here. Every accessor stores or returns the field itself, and each field
 * stays null until its setter is called.
 */
package com.garvavel.controllers.dm.models;

import java.util.List;

public class DmScript {

    /**
     * Held by reference: the list passed to setApdus is the same object getApdus returns. A
     * caller's later changes to that list therefore show through, and the order of the list is the
     * order the commands are kept in.
     */
    private List<DmApdu> apdus;
    private String appId;
    private String typeIdentifier;
    private String apKeyId;
    private String appletVersion;
    private String keyVersionNumber;
    private String sequenceCounter;
    /**
     * Same reference rule as apdus: the list given is the list returned, with no copy made.
     */
    private List<String> appletInstanceAids;
    private String obkgPrefix;
    private String ssdAid;
    private String seid;

    public List<DmApdu> getApdus() {
        return apdus;
    }

    public void setApdus(List<DmApdu> apdus) {
        this.apdus = apdus;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTypeIdentifier() {
        return typeIdentifier;
    }

    public void setTypeIdentifier(String typeIdentifier) {
        this.typeIdentifier = typeIdentifier;
    }

    public String getApKeyId() {
        return apKeyId;
    }

    public void setApKeyId(String apKeyId) {
        this.apKeyId = apKeyId;
    }

    public String getAppletVersion() {
        return appletVersion;
    }

    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }

    public String getKeyVersionNumber() {
        return keyVersionNumber;
    }

    public void setKeyVersionNumber(String keyVersionNumber) {
        this.keyVersionNumber = keyVersionNumber;
    }

    public String getSequenceCounter() {
        return sequenceCounter;
    }

    public void setSequenceCounter(String sequenceCounter) {
        this.sequenceCounter = sequenceCounter;
    }

    public List<String> getAppletInstanceAids() {
        return appletInstanceAids;
    }

    public void setAppletInstanceAids(List<String> appletInstanceAids) {
        this.appletInstanceAids = appletInstanceAids;
    }

    public String getObkgPrefix() {
        return obkgPrefix;
    }

    public void setObkgPrefix(String obkgPrefix) {
        this.obkgPrefix = obkgPrefix;
    }

    public String getSsdAid() {
        return ssdAid;
    }

    public void setSsdAid(String ssdAid) {
        this.ssdAid = ssdAid;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }
}
