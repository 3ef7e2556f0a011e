/*
 * Describes which transactions to fetch for a token: how many, and from which timestamp. The
 * timestamp is given as a string whose format is not checked here.
 */
package com.taldelia.sdk.model;

public class GetTransactionHistoryRequest {

    private String tokenId;
    /**
     * A primitive, so it can never be null. Zero or negative values are stored unchanged.
     */
    private int count;
    private String fromTimestamp;


    public GetTransactionHistoryRequest(String tokenId, int count, String fromTimestamp) {
        this.tokenId = tokenId;
        this.count = count;
        this.fromTimestamp = fromTimestamp;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFromTimestamp() {
        return fromTimestamp;
    }

    public void setFromTimestamp(String fromTimestamp) {
        this.fromTimestamp = fromTimestamp;
    }
}
