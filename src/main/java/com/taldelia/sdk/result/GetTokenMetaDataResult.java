/*
 * Pairs an optional TaldeLiaAPIError with a CardMetaDataResponse and holds both by reference.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.CardMetaDataResponse;
import com.taldelia.sdk.model.TaldeLiaAPIError;

/**
 * This result is received when TaldeLia SDK finished send a token metadata Request to TaldeLia backend.
 */
public class GetTokenMetaDataResult {

    private TaldeLiaAPIError error;
    private CardMetaDataResponse cardMetaDataResponse;

    /**
     * Both fields start null; use the setters to fill them.
     */
    public GetTokenMetaDataResult() {

    }

    /**
     * No check links the two arguments, so an error and a response may both be present or both
     * absent; callers should look at each.
     */
    public GetTokenMetaDataResult(TaldeLiaAPIError error, CardMetaDataResponse cardMetaDataResponse) {
        this.error = error;
        this.cardMetaDataResponse = cardMetaDataResponse;
    }

    public TaldeLiaAPIError getError() {
        return error;
    }

    public void setError(TaldeLiaAPIError error) {
        this.error = error;
    }

    public CardMetaDataResponse getCardMetaDataResponse() {
        return cardMetaDataResponse;
    }

    public void setCardMetaDataResponse(CardMetaDataResponse cardMetaDataResponse) {
        this.cardMetaDataResponse = cardMetaDataResponse;
    }
}
