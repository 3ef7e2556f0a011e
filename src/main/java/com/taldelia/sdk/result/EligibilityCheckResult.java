/*
 * Pairs a possible TaldeLiaAPIError with an EligibilityCheckResponse, so one object can carry
 * either outcome of the call.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.EligibilityCheckResponse;

/**
 * This result is received when TaldeLia SDK finished send getEligibility Request to TaldeLia backend.
 */
public class EligibilityCheckResult {
    private TaldeLiaAPIError error;
    private EligibilityCheckResponse eligibilityCheckResponse;

    public EligibilityCheckResult() {
    }

    /**
     * Stores both arguments unchanged. The class does not require exactly one of them to be
     * non-null, so a reader should test getError() and the response separately rather than infer
     * one from the other.
     */
    public EligibilityCheckResult(TaldeLiaAPIError error, EligibilityCheckResponse eligibilityCheckResponse) {
        this.error = error;
        this.eligibilityCheckResponse = eligibilityCheckResponse;
    }

    public TaldeLiaAPIError getError() {
        return error;
    }

    public void setError(TaldeLiaAPIError error) {
        this.error = error;
    }

    public EligibilityCheckResponse getEligibilityCheckResponse() {
        return eligibilityCheckResponse;
    }

    public void setEligibilityCheckResponse(EligibilityCheckResponse eligibilityCheckResponse) {
        this.eligibilityCheckResponse = eligibilityCheckResponse;
    }
}
