package com.taldelia.sdk.model;

/**
 * A failure on the SDK side, such as a request that could not be built or sent. Backend errors
 * are reported as TaldeLiaAPIError instead.
 */
public class ExecutionError {

    private String errorCode;
    private String errorMessage;

    public ExecutionError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
