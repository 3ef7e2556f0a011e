/*
 * Pairs an optional TaldeLiaAPIError with a GetTokenStatusResponse; values are kept exactly as
 * passed to the constructor or setters.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.GetTokenStatusResponse;

/**
 * This result is received when TaldeLia SDK finished send getStatus Request to TaldeLia backend.
 */
public class GetTokenStatusResult {

    private TaldeLiaAPIError error;
    private GetTokenStatusResponse getTokenStatusResponse;

    /**
     * Leaves both fields null until the setters run.
     */
    public GetTokenStatusResult() {
    }

    public GetTokenStatusResult(TaldeLiaAPIError error, GetTokenStatusResponse getTokenStatusResponse) {
        this.error = error;
        this.getTokenStatusResponse = getTokenStatusResponse;
    }

    public TaldeLiaAPIError getError() {
        return error;
    }

    public void setError(TaldeLiaAPIError error) {
        this.error = error;
    }

    /**
     * The accessor name repeats get because the field itself starts with get. The response may be
     * null, for example when the object was built with the no-argument constructor.
     */
    public GetTokenStatusResponse getGetTokenStatusResponse() {
        return getTokenStatusResponse;
    }

    public void setGetTokenStatusResponse(GetTokenStatusResponse getTokenStatusResponse) {
        this.getTokenStatusResponse = getTokenStatusResponse;
    }
}
