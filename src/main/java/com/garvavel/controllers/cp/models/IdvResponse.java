/*
 * Carries the result of checking a one-time passcode as three separate flags: the code is invalid,
 * there have been too many invalid attempts, or the code has expired. The constructor sets all
 * three at once, and setters can change them later. No rule links the flags, so any combination
 * may be set.
 */
package com.garvavel.controllers.cp.models;

public class IdvResponse {

    private boolean otpInvalid;
    private boolean otpInvalidRetriesExceeded;
    private boolean otpExpired;

    public IdvResponse(boolean otpInvalid, boolean otpInvalidRetriesExceeded, boolean otpExpired) {
        this.otpInvalid = otpInvalid;
        this.otpInvalidRetriesExceeded = otpInvalidRetriesExceeded;
        this.otpExpired = otpExpired;
    }

    public boolean isOtpInvalid() {
        return otpInvalid;
    }

    public void setOtpInvalid(boolean otpInvalid) {
        this.otpInvalid = otpInvalid;
    }

    public boolean isOtpInvalidRetriesExceeded() {
        return otpInvalidRetriesExceeded;
    }

    public void setOtpInvalidRetriesExceeded(boolean otpInvalidRetriesExceeded) {
        this.otpInvalidRetriesExceeded = otpInvalidRetriesExceeded;
    }

    public boolean isOtpExpired() {
        return otpExpired;
    }

    public void setOtpExpired(boolean otpExpired) {
        this.otpExpired = otpExpired;
    }
}
