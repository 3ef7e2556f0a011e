/*
 * Pairs an optional TaldeLiaAPIError with the TokenizeResponse from the tokenize call, holding
 * both by reference.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.TokenizeResponse;

/**
 * This result is received when TaldeLia SDK finished send tokenize Request to TaldeLia backend.
 */
public class TokenizeResult {

    private TaldeLiaAPIError error;
    private TokenizeResponse tokenizeResponse;

    /**
     * Both fields start null.
     */
    public TokenizeResult() {
    }

    /**
     * No rule here links the two fields: either, both or neither may be non-null, so check
     * getError() and getTokenizeResponse() separately.
     */
    public TokenizeResult(TaldeLiaAPIError error, TokenizeResponse tokenizeResponse) {
        this.error = error;
        this.tokenizeResponse = tokenizeResponse;
    }

    public TaldeLiaAPIError getError() {
        return error;
    }

    public void setError(TaldeLiaAPIError error) {
        this.error = error;
    }

    public TokenizeResponse getTokenizeResponse() {
        return tokenizeResponse;
    }

    public void setTokenizeResponse(TokenizeResponse tokenizeResponse) {
        this.tokenizeResponse = tokenizeResponse;
    }
}
