package com.taldelia.sdk.model;

/**
 * Card account in the MDES layout: the PAN and its expiry as two-digit month and year. None of
 * the values is checked here.
 */
public class PlainCardAccountDataMdes {

    private String accountNumber;
    private String expiryMonth;
    private String expiryYear;

    public PlainCardAccountDataMdes(String accountNumber, String expiryMonth, String expiryYear) {
        this.accountNumber = accountNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }
}
