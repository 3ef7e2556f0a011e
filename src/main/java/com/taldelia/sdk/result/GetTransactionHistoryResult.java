/*
 * Pairs an optional TaldeLiaAPIError with a GetTransactionHistoryResponse, both stored by
 * reference.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.GetTransactionHistoryResponse;

/**
 * This result is received when TaldeLia SDK finished send getTransactionHistory Request to TaldeLia backend.
 */
public class GetTransactionHistoryResult {

    private TaldeLiaAPIError error;
    /**
     * Unlike GetIdvOptionsResult and GetTokenStatusResult, this field and its accessors drop the
     * leading get of the response class name, so the getter is getTransactionHistoryResponse.
     */
    private GetTransactionHistoryResponse transactionHistoryResponse;

    public GetTransactionHistoryResult() {
    }

    /**
     * Either argument may be null; nothing here checks that exactly one is set.
     */
    public GetTransactionHistoryResult(TaldeLiaAPIError error, GetTransactionHistoryResponse transactionHistoryResponse) {
        this.error = error;
        this.transactionHistoryResponse = transactionHistoryResponse;
    }

    public TaldeLiaAPIError getError() {
        return error;
    }

    public void setError(TaldeLiaAPIError error) {
        this.error = error;
    }

    public GetTransactionHistoryResponse getTransactionHistoryResponse() {
        return transactionHistoryResponse;
    }

    public void setTransactionHistoryResponse(GetTransactionHistoryResponse transactionHistoryResponse) {
        this.transactionHistoryResponse = transactionHistoryResponse;
    }
}
