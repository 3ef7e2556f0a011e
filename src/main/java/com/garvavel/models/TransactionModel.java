package com.garvavel.models;

/**
 * One card transaction as shown in the transaction lists; the date is in milliseconds, 0 for none.
 */
public class TransactionModel implements ListItem {

    private String transactionId;
    private String cardId;
    private String merchantName;
    private String currencyCode;
    private double amount;
    private long date;
    private boolean refund;

    @Override
    public int getItemType() {
        // 1 is the transaction row type in both transaction adapters; 0 is the separator.
        return 1;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }
}
