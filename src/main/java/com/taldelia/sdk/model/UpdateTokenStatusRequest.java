package com.taldelia.sdk.model;

/**
 * Requests a new status for a token; the status is one of the Constants TKN_STATUS_ values.
 */
public class UpdateTokenStatusRequest {

    private String status;

    public UpdateTokenStatusRequest(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
