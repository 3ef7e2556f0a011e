/*
 * Bundles a CardMetaData with a TokenInfo so both travel as one value. The public constructor sets
 * both, and each setter replaces one. Neither reference is checked for null or copied.
 */
package com.taldelia.sdk.model;

public class CardMetaDataResponse {
    
    private CardMetaData cardMetaData;
    
    private TokenInfo tokenInfo;
    
    public CardMetaDataResponse(CardMetaData cardMetaData, TokenInfo tokenInfo) {
        this.cardMetaData = cardMetaData;
        this.tokenInfo = tokenInfo;
    }

    public CardMetaData getCardMetaData() {
        return cardMetaData;
    }

    public void setCardMetaData(CardMetaData cardMetaData) {
        this.cardMetaData = cardMetaData;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
