/*
 * Wraps either an SDK SelectIdvOptionResponse or two passcode failure flags, and which one it
 * holds depends on the constructor used.
 */
package com.garvavel.controllers.cp.models;

import com.taldelia.sdk.model.SelectIdvOptionResponse;

public class SelectIdvResponse {

    private SelectIdvOptionResponse selectIdvOptionResponse;
    private boolean otpExpired;
    private boolean otpRetriesExceeded;

    /**
     * Both flags stay false here, so callers see only the wrapped result.
     */
    public SelectIdvResponse(SelectIdvOptionResponse selectIdvOptionResponse) {
        this.selectIdvOptionResponse = selectIdvOptionResponse;
    }

    /**
     * The wrapped response stays null here, so a caller reading getSelectIdvOptionResponse after
     * this constructor must handle null.
     */
    public SelectIdvResponse(boolean otpExpired, boolean otpRetriesExceeded) {
        this.otpExpired = otpExpired;
        this.otpRetriesExceeded = otpRetriesExceeded;
    }

    public SelectIdvOptionResponse getSelectIdvOptionResponse() {
        return selectIdvOptionResponse;
    }

    public void setSelectIdvOptionResponse(SelectIdvOptionResponse selectIdvOptionResponse) {
        this.selectIdvOptionResponse = selectIdvOptionResponse;
    }

    public boolean isOtpExpired() {
        return otpExpired;
    }

    public void setOtpExpired(boolean otpExpired) {
        this.otpExpired = otpExpired;
    }

    public boolean isOtpRetriesExceeded() {
        return otpRetriesExceeded;
    }

    public void setOtpRetriesExceeded(boolean otpRetriesExceeded) {
        this.otpRetriesExceeded = otpRetriesExceeded;
    }
}
