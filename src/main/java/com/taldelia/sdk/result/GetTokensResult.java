package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.TokenData;

import java.util.List;

/**
 * This result is received when TaldeLia SDK finished send getTokens Request to TaldeLia backend.
 */
public class GetTokensResult {

    /**
     * Backend error for the token list request, or null.
     */
    private TaldeLiaAPIError error;
    /**
     * Tokens of the user on the host device. May be null when error is set.
     */
    private List<TokenData> tokens;

    public GetTokensResult(TaldeLiaAPIError error, List<TokenData> tokens) {
        this.error = error;
        this.tokens = tokens;
    }

    public TaldeLiaAPIError getError() {
        return error;
    }

    public List<TokenData> getTokens() {
        return tokens;
    }
}
