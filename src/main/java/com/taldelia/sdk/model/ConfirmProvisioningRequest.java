package com.taldelia.sdk.model;

/**
 * Outcome of running the provisioning scripts, reported back with confirmProvisioning. The result
 * is one of the Constants PROVISIONING_ values; errorCode is set only for a failure.
 */
public class ConfirmProvisioningRequest {

    private String result;
    private String errorCode;

    public ConfirmProvisioningRequest() {
        //default constructor
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
