package com.taldelia.sdk.model;

/**
 * One token in a token list: the id used by the token calls and the token provider's id, which
 * the status, suspend, resume, terminate, IDV-options and confirmation calls take instead.
 */
public class TokenData {

    private String tokenId;
    private String tokenProviderTokenId;

    public TokenData(String tokenId, String tokenProviderTokenId) {
        this.tokenId = tokenId;
        this.tokenProviderTokenId = tokenProviderTokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTokenProviderTokenId() {
        return tokenProviderTokenId;
    }
}
