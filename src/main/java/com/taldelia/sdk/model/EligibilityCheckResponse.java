/*
 * Carries the result of an eligibility check: a token id, a result and reasons as plain strings, a
 * tc resource URL, and the list of applet instance AIDs. Only code in this package can create
 * instances, through the package-private constructor, while the public getters and setters let
 * callers read and adjust the values afterwards.
 */
package com.taldelia.sdk.model;

import java.util.List;

public class EligibilityCheckResponse {
    private String tokenId;
    private String eligibilityResult;
    private String notEligibleReasons;
    private String tcResourceUrl;

    /**
     * Stored as the exact List passed in, with no copy, so changes made to that list by the caller
     * or through the getter show up here.
     */
    private List<AppletInstanceAid> appletInstanceAids;

    EligibilityCheckResponse(String tokenId, String eligibilityResult, String notEligibleReasons,
                             String tcResourceUrl, List<AppletInstanceAid> appletInstanceAids) {
        this.tokenId = tokenId;
        this.eligibilityResult = eligibilityResult;
        this.notEligibleReasons = notEligibleReasons;
        this.tcResourceUrl = tcResourceUrl;
        this.appletInstanceAids = appletInstanceAids;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getEligibilityResult() {
        return eligibilityResult;
    }

    public void setEligibilityResult(String eligibilityResult) {
        this.eligibilityResult = eligibilityResult;
    }

    public String getNotEligibleReasons() {
        return notEligibleReasons;
    }

    public void setNotEligibleReasons(String notEligibleReasons) {
        this.notEligibleReasons = notEligibleReasons;
    }

    public String getTcResourceUrl() {
        return tcResourceUrl;
    }

    public void setTcResourceUrl(String tcResourceUrl) {
        this.tcResourceUrl = tcResourceUrl;
    }

    public List<AppletInstanceAid> getAppletInstanceAids() {
        return appletInstanceAids;
    }

    public void setAppletInstanceAids(List<AppletInstanceAid> appletInstanceAids) {
        this.appletInstanceAids = appletInstanceAids;
    }
}
