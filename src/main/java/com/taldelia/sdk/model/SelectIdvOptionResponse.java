/*
 * Carries two integer limits, one for OTP verifications and one for OTP requests, and a code
 * expiration string. It implements Android's Parcelable: writeToParcel writes the two ints and
 * then the string, and CREATOR and the Parcel constructor read them back in that order.
 */
package com.taldelia.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectIdvOptionResponse implements Parcelable {
    private int maxOtpVerificationAllowed;
    private int maxOtpRequestsAllowed;
    private String codeExpiration;

    public SelectIdvOptionResponse(int maxOtpVerificationAllowed, int maxOtpRequestsAllowed, String codeExpiration) {
        this.maxOtpVerificationAllowed = maxOtpVerificationAllowed;
        this.maxOtpRequestsAllowed = maxOtpRequestsAllowed;
        this.codeExpiration = codeExpiration;
    }

    /**
     * Reads two ints and then one string, mirroring writeToParcel. Because both ints share a type,
     * reading them in swapped order would not fail but would exchange the verification and request
     * limits.
     */
    protected SelectIdvOptionResponse(Parcel in) {

        this.maxOtpVerificationAllowed = in.readInt();
        this.maxOtpRequestsAllowed = in.readInt();
        this.codeExpiration = in.readString();
    }

    public static final Creator<SelectIdvOptionResponse> CREATOR = new Creator<SelectIdvOptionResponse>() {
        @Override
        public SelectIdvOptionResponse createFromParcel(Parcel in) {
            return new SelectIdvOptionResponse(in);
        }

        @Override
        public SelectIdvOptionResponse[] newArray(int size) {
            return new SelectIdvOptionResponse[size];
        }
    };

    public int getMaxOtpVerificationAllowed() {
        return maxOtpVerificationAllowed;
    }

    public void setMaxOtpVerificationAllowed(int maxOtpVerificationAllowed) {
        this.maxOtpVerificationAllowed = maxOtpVerificationAllowed;
    }

    public int getMaxOtpRequestsAllowed() {
        return maxOtpRequestsAllowed;
    }

    public void setMaxOtpRequestsAllowed(int maxOtpRequestsAllowed) {
        this.maxOtpRequestsAllowed = maxOtpRequestsAllowed;
    }

    public String getCodeExpiration() {
        return codeExpiration;
    }

    public void setCodeExpiration(String codeExpiration) {
        this.codeExpiration = codeExpiration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.maxOtpVerificationAllowed);
        dest.writeInt(this.maxOtpRequestsAllowed);
        dest.writeString(this.codeExpiration);
    }
}
