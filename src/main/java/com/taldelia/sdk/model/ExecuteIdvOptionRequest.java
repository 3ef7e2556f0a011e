/*
 * Pairs an OTP value with the idv type it answers. The no-argument constructor leaves both null
 * for filling through setters, while the two-argument one sets them at once.
 */
package com.taldelia.sdk.model;

public class ExecuteIdvOptionRequest {

    private String otpValue;
    private String idvType;

    public ExecuteIdvOptionRequest() {}

    public ExecuteIdvOptionRequest(String otpValue, String idvType) {
        this.otpValue = otpValue;
        this.idvType = idvType;
    }

    public String getOtpValue() {
        return otpValue;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }

    public String getIdvType() {
        return idvType;
    }

    public void setIdvType(String idvType) {
        this.idvType = idvType;
    }
}
