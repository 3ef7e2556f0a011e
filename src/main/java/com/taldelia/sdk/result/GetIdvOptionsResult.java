/*
 * Pairs an optional TaldeLiaAPIError with a GetIdvOptionsResponse, both stored exactly as given.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.GetIdvOptionsResponse;

/**
 * This result is received when TaldeLia SDK finished send retrieveIdvOption Request to TaldeLia backend.
 */
public class GetIdvOptionsResult {

    private TaldeLiaAPIError error;
    private GetIdvOptionsResponse getIdvOptionsResponse;

    /**
     * Empty form for filling through setters; until they run, both getters return null.
     */
    public GetIdvOptionsResult() {
    }

    public GetIdvOptionsResult(TaldeLiaAPIError error, GetIdvOptionsResponse getIdvOptionsResponse) {
        this.error = error;
        this.getIdvOptionsResponse = getIdvOptionsResponse;
    }

    public TaldeLiaAPIError getError() {
        return error;
    }

    public void setError(TaldeLiaAPIError error) {
        this.error = error;
    }

    /**
     * The doubled get in this name comes from the field being called getIdvOptionsResponse, so
     * renaming either would change this public accessor.
     */
    public GetIdvOptionsResponse getGetIdvOptionsResponse() {
        return getIdvOptionsResponse;
    }

    public void setGetIdvOptionsResponse(GetIdvOptionsResponse getIdvOptionsResponse) {
        this.getIdvOptionsResponse = getIdvOptionsResponse;
    }
}
