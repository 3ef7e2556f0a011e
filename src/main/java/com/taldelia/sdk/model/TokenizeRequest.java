/*
 * Gathers the inputs for one tokenize call: two strings about accepted terms, a device identifier,
 * a list of presentation types and two nested objects, one of them an SsdData. It has only the
 * implicit public no-argument constructor, so it is filled either with setters or through the
 * nested Builder. The Builder's build() copies each collected value into a new instance through
 * those same setters. No field is validated or given a default.
 */
package com.taldelia.sdk.model;

import java.util.List;

public class TokenizeRequest {
    private String tcResourceUrl;
    private String tcAcceptedTime;
    private String deviceId;
    /**
     * Kept as the list reference passed in, so the request and the caller share it.
     */
    private List<String> presentationType;
    /**
     * Held by reference, so later edits to that SsdData object are visible through this request.
     */
    private SsdData ssdData;
    private RiskData riskData;

    public String getTcResourceUrl() {
        return tcResourceUrl;
    }

    public void setTcResourceUrl(String tcResourceUrl) {
        this.tcResourceUrl = tcResourceUrl;
    }

    public String getTcAcceptedTime() {
        return tcAcceptedTime;
    }

    public void setTcAcceptedTime(String tcAcceptedTime) {
        this.tcAcceptedTime = tcAcceptedTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<String> getPresentationType() {
        return presentationType;
    }

    public void setPresentationType(List<String> presentationType) {
        this.presentationType = presentationType;
    }

    public SsdData getSsdData() {
        return ssdData;
    }

    public void setSsdData(SsdData ssdData) {
        this.ssdData = ssdData;
    }

    public RiskData getRiskData() {
        return riskData;
    }

    public void setRiskData(RiskData riskData) {
        this.riskData = riskData;
    }


    public static final class Builder {
        private String tcResourceUrl;
        private String tcAcceptedTime;
        private String deviceId;
        private List<String> presentationType;
        private SsdData ssdData;
        private RiskData riskData;

        /**
         * Private; obtain a Builder through the static builder() method.
         */
        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder tcResourceUrl(String tcResourceUrl) {
            this.tcResourceUrl = tcResourceUrl;
            return this;
        }

        public Builder tcAcceptedTime(String tcAcceptedTime) {
            this.tcAcceptedTime = tcAcceptedTime;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder presentationType(List<String> presentationType) {
            this.presentationType = presentationType;
            return this;
        }

        public Builder ssdData(SsdData ssdData) {
            this.ssdData = ssdData;
            return this;
        }

        public Builder riskData(RiskData riskData) {
            this.riskData = riskData;
            return this;
        }

        /**
         * Makes a new request on every call. Fields never set remain null, and the list and nested
         * objects are shared with the Builder and with any other request it built.
         */
        public TokenizeRequest build() {
            TokenizeRequest tokenizeRequest = new TokenizeRequest();
            tokenizeRequest.setTcResourceUrl(tcResourceUrl);
            tokenizeRequest.setTcAcceptedTime(tcAcceptedTime);
            tokenizeRequest.setDeviceId(deviceId);
            tokenizeRequest.setPresentationType(presentationType);
            tokenizeRequest.setSsdData(ssdData);
            tokenizeRequest.setRiskData(riskData);
            return tokenizeRequest;
        }
    }
}
