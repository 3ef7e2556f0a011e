/*
 * Holds a token id, a transaction scope string and the list of transaction records returned for a
 * history request. It can be filled either through the three-argument constructor or by the empty
 * constructor followed by setters. In the second case every field stays null until it is set.
 */
package com.taldelia.sdk.model;

import java.util.List;

public class GetTransactionHistoryResponse {

    private String tokenId;
    private String transactionScope;
    /**
     * Kept as the same List reference that was given, not a copy.
     */
    private List<TransactionData> transactions;

    public GetTransactionHistoryResponse() {
        //empty constructor
    }

    public GetTransactionHistoryResponse(String tokenId,
                                         String transactionScope,
                                         List<TransactionData> transactions) {
        this.tokenId = tokenId;
        this.transactionScope = transactionScope;
        this.transactions = transactions;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTransactionScope() {
        return transactionScope;
    }

    public void setTransactionScope(String transactionScope) {
        this.transactionScope = transactionScope;
    }

    public List<TransactionData> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<TransactionData> transactions) {
        this.transactions = transactions;
    }
}
