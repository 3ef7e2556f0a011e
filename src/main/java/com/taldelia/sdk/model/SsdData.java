/*
 * Holds a set of string values and one list of instance identifiers, filled either one at a time
 * through public setters or in one chain through the nested Builder. The Builder keeps its own
 * copy of each field. Its build() makes a fresh object and passes every value through the matching
 * setter, so both ways of filling it end up in the same state. No field is checked or normalised
 * at any point: whatever is passed in, including null, is what a getter returns later.
 */
package com.taldelia.sdk.model;

import java.util.List;

public class SsdData {
    private String ssdAid;
    /**
     * Stored as the caller's own list reference, not a copy, so later changes the caller makes to
     * that list show up here too.
     */
    private List<String> appletInstanceAids;
    private String sequenceCounter;
    private String casdCert;
    private String rgk;
    private String obkgResponse;
    private String appletVersion;
    private String keyVersionNumber;
    private String apKeyId;

    /**
     * A no-argument constructor leaves every field null; the Builder relies on it and then fills
     * the fields through setters.
     */
    public SsdData() {}

    public String getSsdAid() {
        return ssdAid;
    }

    public void setSsdAid(String ssdAid) {
        this.ssdAid = ssdAid;
    }

    public List<String> getAppletInstanceAids() {
        return appletInstanceAids;
    }

    public void setAppletInstanceAids(List<String> appletInstanceAids) {
        this.appletInstanceAids = appletInstanceAids;
    }

    public String getSequenceCounter() {
        return sequenceCounter;
    }

    public void setSequenceCounter(String sequenceCounter) {
        this.sequenceCounter = sequenceCounter;
    }

    public String getCasdCert() {
        return casdCert;
    }

    public void setCasdCert(String casdCert) {
        this.casdCert = casdCert;
    }

    public String getRgk() {
        return rgk;
    }

    public void setRgk(String rgk) {
        this.rgk = rgk;
    }

    public String getObkgResponse() {
        return obkgResponse;
    }

    public void setObkgResponse(String obkgResponse) {
        this.obkgResponse = obkgResponse;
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

    public String getApKeyId() {
        return apKeyId;
    }

    public void setApKeyId(String apKeyId) {
        this.apKeyId = apKeyId;
    }

    public static final class Builder {
        private String ssdAid;
        private List<String> appletInstanceAids;
        private String sequenceCounter;
        private String casdCert;
        private String rgk;
        private String obkgResponse;
        private String appletVersion;
        private String keyVersionNumber;
        private String apKeyId;

        /**
         * Private, so the only way to get a Builder is the static builder() factory.
         */
        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * Each chained setter overwrites its field and returns the same Builder, so calling one
         * twice keeps the last value.
         */
        public Builder ssdAid(String ssdAid) {
            this.ssdAid = ssdAid;
            return this;
        }

        public Builder appletInstanceAids(List<String> appletInstanceAids) {
            this.appletInstanceAids = appletInstanceAids;
            return this;
        }

        public Builder sequenceCounter(String sequenceCounter) {
            this.sequenceCounter = sequenceCounter;
            return this;
        }

        public Builder casdCert(String casdCert) {
            this.casdCert = casdCert;
            return this;
        }

        public Builder rgk(String rgk) {
            this.rgk = rgk;
            return this;
        }

        public Builder obkgResponse(String obkgResponse) {
            this.obkgResponse = obkgResponse;
            return this;
        }

        public Builder appletVersion(String appletVersion) {
            this.appletVersion = appletVersion;
            return this;
        }

        public Builder keyVersionNumber(String keyVersionNumber) {
            this.keyVersionNumber = keyVersionNumber;
            return this;
        }

        public Builder apKeyId(String apKeyId) {
            this.apKeyId = apKeyId;
            return this;
        }

        /**
         * Each call returns a new object, so one Builder can produce several. Those objects share
         * any list passed to appletInstanceAids, since only the reference is handed over. Fields
         * that were never set stay null.
         */
        public SsdData build() {
            SsdData ssdData = new SsdData();
            ssdData.setSsdAid(ssdAid);
            ssdData.setAppletInstanceAids(appletInstanceAids);
            ssdData.setSequenceCounter(sequenceCounter);
            ssdData.setCasdCert(casdCert);
            ssdData.setRgk(rgk);
            ssdData.setObkgResponse(obkgResponse);
            ssdData.setAppletVersion(appletVersion);
            ssdData.setKeyVersionNumber(keyVersionNumber);
            ssdData.setApKeyId(apKeyId);
            return ssdData;
        }
    }
}
