/*
 * Holds the input for an eligibility check as a mutable bean: card account data in one of two
 * shapes (the Vts or the Mdes object), scheme and source strings, device identifiers and language,
 * plus a psd2Config string. Callers either create it with the no-argument constructor and fill it
 * through setters, or chain the nested Builder's methods and call build(), which runs the same
 * setters on a fresh instance. No field is validated or required, so anything not set stays null.
 */
package com.taldelia.sdk.model;

public class EligibilityCheckRequest {
    /**
     * The Vts and Mdes funding account holders are independent fields. Nothing here stops a caller
     * from setting both or neither, so choosing between them is left to whoever reads the request.
     */
    private PlainFundingAccountDataVts plainFundingAccountDataVts;
    private PlainFundingAccountDataMdes plainFundingAccountDataMdes;
    private String paymentScheme;
    private String panSource;
    private String consumerEntryMode;
    private String deviceId;
    private SsdData ssdData;
    private PaymentDeviceData paymentDeviceData;
    private String consumerLanguage;
    private String psd2Config;

    /**
     * Needed by Builder.build(), which starts from this empty instance and then copies each value
     * through the setters.
     */
    public EligibilityCheckRequest() {
        //default constructor
    }

    public PlainFundingAccountDataVts getPlainFundingAccountDataVts() {
        return plainFundingAccountDataVts;
    }

    public void setPlainFundingAccountDataVts(PlainFundingAccountDataVts plainFundingAccountDataVts) {
        this.plainFundingAccountDataVts = plainFundingAccountDataVts;
    }

    public PlainFundingAccountDataMdes getPlainFundingAccountDataMdes() {
        return plainFundingAccountDataMdes;
    }

    public void setPlainFundingAccountDataMdes(PlainFundingAccountDataMdes plainFundingAccountDataMdes) {
        this.plainFundingAccountDataMdes = plainFundingAccountDataMdes;
    }

    public String getPaymentScheme() {
        return paymentScheme;
    }

    public void setPaymentScheme(String paymentScheme) {
        this.paymentScheme = paymentScheme;
    }

    public String getPanSource() {
        return panSource;
    }

    public void setPanSource(String panSource) {
        this.panSource = panSource;
    }

    public String getConsumerEntryMode() {
        return consumerEntryMode;
    }

    public void setConsumerEntryMode(String consumerEntryMode) {
        this.consumerEntryMode = consumerEntryMode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public SsdData getSsdData() {
        return ssdData;
    }

    public void setSsdData(SsdData ssdData) {
        this.ssdData = ssdData;
    }

    public PaymentDeviceData getPaymentDeviceData() {
        return paymentDeviceData;
    }

    public void setPaymentDeviceData(PaymentDeviceData paymentDeviceData) {
        this.paymentDeviceData = paymentDeviceData;
    }

    public String getConsumerLanguage() {
        return consumerLanguage;
    }

    public void setConsumerLanguage(String consumerLanguage) {
        this.consumerLanguage = consumerLanguage;
    }

    public String getPsd2Config() { return psd2Config; }

    public void setPsd2Config(String psd2Config) { this.psd2Config = psd2Config; }

    /**
     * Collects values in its own fields and creates the request only when build() is called, so
     * one Builder can produce several requests. Later changes to the Builder do not affect a
     * request already built, though object-typed values such as SsdData are shared by reference.
     */
    public static final class Builder {
        private PlainFundingAccountDataVts plainFundingAccountDataVts;
        private PlainFundingAccountDataMdes plainFundingAccountDataMdes;
        private String paymentScheme;
        private String panSource;
        private String consumerEntryMode;
        private String deviceId;
        private SsdData ssdData;
        private PaymentDeviceData paymentDeviceData;
        private String consumerLanguage;
        private String psd2Config;

        /**
         * Private, so builder() is the only way in from outside.
         */
        private Builder() {
        }

        /**
         * Static factory on the nested class, so calls read as
         * EligibilityCheckRequest.Builder.builder().
         */
        public static Builder builder() {
            return new Builder();
        }

        /**
         * Each chained method overwrites its field and returns this Builder. Calling one twice
         * keeps the last value, and passing null clears it.
         */
        public Builder plainFundingAccountDataVts(PlainFundingAccountDataVts val) {
            plainFundingAccountDataVts = val;
            return this;
        }

        public Builder plainFundingAccountDataMdes(PlainFundingAccountDataMdes val) {
            plainFundingAccountDataMdes = val;
            return this;
        }

        public Builder paymentScheme(String val) {
            paymentScheme = val;
            return this;
        }

        public Builder panSource(String val) {
            panSource = val;
            return this;
        }

        public Builder consumerEntryMode(String val) {
            consumerEntryMode = val;
            return this;
        }

        public Builder deviceId(String val) {
            deviceId = val;
            return this;
        }

        public Builder ssdData(SsdData val) {
            ssdData = val;
            return this;
        }

        public Builder paymentDeviceData(PaymentDeviceData val) {
            paymentDeviceData = val;
            return this;
        }

        public Builder consumerLanguage(String val) {
            consumerLanguage = val;
            return this;
        }

        /**
         * Creates a fresh request per call and copies the Builder's fields one by one through the
         * public setters, in declaration order. A field whose value was never supplied arrives as
         * null.
         */
        public EligibilityCheckRequest build() {
            EligibilityCheckRequest eligibilityCheckRequest = new EligibilityCheckRequest();
            eligibilityCheckRequest.setPlainFundingAccountDataVts(this.plainFundingAccountDataVts);
            eligibilityCheckRequest.setPlainFundingAccountDataMdes(this.plainFundingAccountDataMdes);
            eligibilityCheckRequest.setPaymentScheme(this.paymentScheme);
            eligibilityCheckRequest.setPanSource(this.panSource);
            eligibilityCheckRequest.setConsumerEntryMode(this.consumerEntryMode);
            eligibilityCheckRequest.setDeviceId(this.deviceId);
            eligibilityCheckRequest.setSsdData(this.ssdData);
            eligibilityCheckRequest.setPaymentDeviceData(this.paymentDeviceData);
            eligibilityCheckRequest.setConsumerLanguage(this.consumerLanguage);
            eligibilityCheckRequest.setPsd2Config(this.psd2Config);
            return eligibilityCheckRequest;
        }
    }
}
