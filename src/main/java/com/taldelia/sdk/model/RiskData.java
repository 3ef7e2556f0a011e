/*
 * Collects risk signals: an IPv4 address string, a location and its source, an email and mobile
 * number suffix, a cvv2 string and two integer scores. It has only the implicit no-argument
 * constructor, so instances come either from that constructor plus setters or from the nested
 * Builder. The Builder's build() copies all eight values into a fresh object.
 */
package com.taldelia.sdk.model;

public class RiskData {

    private String ip4Address;
    private String location;
    private String locationSource;
    private String email;
    private String mobileNumberSuffix;
    private String cvv2;
    /**
     * Both scores are primitive ints, so an unset score reads as 0 and cannot be told apart from a
     * real score of 0. No range is enforced.
     */
    private int accountScore;
    private int deviceScore;

    public String getIp4Address() {
        return ip4Address;
    }

    public void setIp4Address(String ip4Address) {
        this.ip4Address = ip4Address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumberSuffix() {
        return mobileNumberSuffix;
    }

    public void setMobileNumberSuffix(String mobileNumberSuffix) {
        this.mobileNumberSuffix = mobileNumberSuffix;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public int getAccountScore() {
        return accountScore;
    }

    public void setAccountScore(int accountScore) {
        this.accountScore = accountScore;
    }

    public int getDeviceScore() {
        return deviceScore;
    }

    public void setDeviceScore(int deviceScore) {
        this.deviceScore = deviceScore;
    }

    /**
     * Keeps its own copy of every field and creates nothing until build() is called, so the same
     * Builder can be reused to produce several RiskData objects from shared starting values.
     */
    public static final class Builder {
        private String ip4Address;
        private String location;
        private String locationSource;
        private String email;
        private String mobileNumberSuffix;
        private String cvv2;
        private int accountScore;
        private int deviceScore;

        /**
         * Private; outside code obtains a Builder only through builder().
         */
        private Builder() {

        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder ip4Address(String val) {
            this.ip4Address = val;
            return this;
        }

        public Builder location(String val) {
            this.location = val;
            return this;
        }

        public Builder locationSource(String val) {
            this.locationSource = val;
            return this;
        }

        public Builder email(String val) {
            this.email = val;
            return this;
        }

        public Builder mobileNumberSuffix(String val) {
            this.mobileNumberSuffix = val;
            return this;
        }

        public Builder cvv2(String val) {
            this.cvv2 = val;
            return this;
        }

        /**
         * Like deviceScore, stores the int unchanged. If neither is called, build() sets both
         * scores to 0: for example, a Builder with only email set yields accountScore 0 and
         * deviceScore 0.
         */
        public Builder accountScore(int val) {
            this.accountScore = val;
            return this;
        }

        public Builder deviceScore(int val) {
            this.deviceScore = val;
            return this;
        }

        /**
         * Copies the eight collected values, in declaration order, onto a new instance. String
         * fields that were never set stay null.
         */
        public RiskData build() {
            RiskData riskData = new RiskData();
            riskData.setIp4Address(this.ip4Address);
            riskData.setLocation(this.location);
            riskData.setLocationSource(this.locationSource);
            riskData.setEmail(this.email);
            riskData.setMobileNumberSuffix(this.mobileNumberSuffix);
            riskData.setCvv2(this.cvv2);
            riskData.setAccountScore(this.accountScore);
            riskData.setDeviceScore(this.deviceScore);

            return riskData;
        }
    }
}
