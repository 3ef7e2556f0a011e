/*
 * Reports a token's status together with its psd2 settings and counters, all kept as strings
 * exactly as given to the six-argument constructor. There is no no-argument constructor, and each
 * field has a public getter and setter.
 */
package com.taldelia.sdk.model;

public class GetTokenStatusResponse {
    private String tokenId;
    private String status;
    private String psd2suspendedBy;
    private String psd2Config;
    private String psd2Accumulative;
    private String psd2Consecutive;

    /**
     * Argument order matters: the fourth to sixth strings are psd2Config, psd2Accumulative and
     * psd2Consecutive. Because all six arguments are Strings, a swapped pair compiles without any
     * warning.
     */
    public GetTokenStatusResponse(String tokenId, String status , String psd2suspendedBy, String psd2Config,
                                  String psd2Accumulative, String psd2Consecutive) {
        this.tokenId = tokenId;
        this.status = status;
        this.psd2suspendedBy = psd2suspendedBy;
        this.psd2Config = psd2Config;
        this.psd2Accumulative = psd2Accumulative;
        this.psd2Consecutive = psd2Consecutive;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPsd2Config() {
        return psd2Config;
    }

    public void setPsd2Config(String psd2Config) {
        this.psd2Config = psd2Config;
    }

    public String getPsd2Accumulative() {
        return psd2Accumulative;
    }

    public void setPsd2Accumulative(String psd2Accumulative) {
        this.psd2Accumulative = psd2Accumulative;
    }

    public String getPsd2Consecutive() {
        return psd2Consecutive;
    }
    public void setPsd2Consecutive(String psd2Consecutive) {
        this.psd2Consecutive = psd2Consecutive;
    }

    public void setPsd2suspendedBy(String psd2suspendedBy) {
        this.psd2suspendedBy = psd2suspendedBy;
    }

    public String getPsd2suspendedBy() {
        return psd2suspendedBy;
    }
}
