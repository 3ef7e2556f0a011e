package com.taldelia.sdk.model;

/**
 * Funding account in the VTS layout: the PAN with a two-digit month and a four-digit year. None of
 * the values is checked here.
 */
public class PlainFundingAccountDataVts {

    private String accountNumber;
    private String expirationMonth;
    private String expirationYear;

    public PlainFundingAccountDataVts(String accountNumber, String expirationMonth, String expirationYear) {
        this.accountNumber = accountNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }
}
