package com.taldelia.sdk.model;

/**
 * One transaction made with a token. Amount and date are kept as Strings: the amount as a decimal
 * number and the date as epoch seconds, so callers parse them.
 */
public class TransactionData {

    private String transactionId;
    private String transactionType;
    private String transactionDate;
    private String amount;
    private String currencyCode;
    private String merchantName;
    private String status;

    /**
     * The arguments are all Strings, so their order has to follow the parameter list.
     */
    public TransactionData(String transactionId, String transactionType, String transactionDate,
                           String amount, String currencyCode, String merchantName, String status) {
        this.transactionId = transactionId;
        this.transactionType = transactionType;
        this.transactionDate = transactionDate;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.merchantName = merchantName;
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getStatus() {
        return status;
    }
}
