/*
 * Pairs an optional TaldeLiaAPIError with a SelectIdvOptionResponse; note that this class name
 * says Method while the response type says Option.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.SelectIdvOptionResponse;

/**
 * This result is received when TaldeLia SDK finished send selectIdvOption Request to TaldeLia backend.
 */
public class SelectIdvMethodResult {

    private TaldeLiaAPIError error;
    private SelectIdvOptionResponse selectIdvOptionResponse;

    /**
     * Both fields start null.
     */
    public SelectIdvMethodResult() {
    }

    /**
     * Stores both arguments unchanged with no check between them, so a caller should inspect
     * getError() and getSelectIdvOptionResponse() independently.
     */
    public SelectIdvMethodResult(TaldeLiaAPIError error, SelectIdvOptionResponse selectIdvOptionResponse) {
        this.error = error;
        this.selectIdvOptionResponse = selectIdvOptionResponse;
    }

    public TaldeLiaAPIError getError() {
        return error;
    }

    public void setError(TaldeLiaAPIError error) {
        this.error = error;
    }

    public SelectIdvOptionResponse getSelectIdvOptionResponse() {
        return selectIdvOptionResponse;
    }

    public void setSelectIdvOptionResponse(SelectIdvOptionResponse selectIdvOptionResponse) {
        this.selectIdvOptionResponse = selectIdvOptionResponse;
    }
}
