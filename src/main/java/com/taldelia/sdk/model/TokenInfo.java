/*
 * Carries a snapshot of token and account details: string suffixes, expiry values and reference
 * text, plus one boolean flag and one integer level. It can only be created through its
 * package-private all-field constructor, so code outside the com.taldelia.sdk.model package
 * receives instances rather than building them. Every field still has a public setter and can be
 * changed afterwards. Values are stored exactly as passed, and nothing is checked for format or
 * range.
 */
package com.taldelia.sdk.model;

public class TokenInfo {
    private String tokenPanSuffix;
    private String tokenExpiry;
    private String accountPanSuffix;
    private String accountPanExpiry;
    private String financialAccountSuffix;
    private String alternateAccountIdentifierSuffix;
    private String paymentAccountReference;
    /**
     * A primitive boolean, so unlike the string fields it can never be null and always reads as
     * true or false.
     */
    private boolean dsrpCapable;
    /**
     * A primitive int with no range check; any value passed in, including a negative one, is kept
     * as is.
     */
    private int tokenAssuranceLevel;
    private String productCategory;
    private String status;

    /**
     * Package-private and the only constructor, so there is no no-argument form and every instance
     * starts with all eleven values supplied in this exact order. The first seven parameters are
     * all strings, so passing two of them in swapped positions still compiles.
     */
    TokenInfo(String tokenPanSuffix, String tokenExpiry, String accountPanSuffix, String accountPanExpiry, String financialAccountSuffix, String alternateAccountIdentifierSuffix, String paymentAccountReference, boolean dsrpCapable, int tokenAssuranceLevel, String productCategory, String status) {
        this.tokenPanSuffix = tokenPanSuffix;
        this.tokenExpiry = tokenExpiry;
        this.accountPanSuffix = accountPanSuffix;
        this.accountPanExpiry = accountPanExpiry;
        this.financialAccountSuffix = financialAccountSuffix;
        this.alternateAccountIdentifierSuffix = alternateAccountIdentifierSuffix;
        this.paymentAccountReference = paymentAccountReference;
        this.dsrpCapable = dsrpCapable;
        this.tokenAssuranceLevel = tokenAssuranceLevel;
        this.productCategory = productCategory;
        this.status = status;
    }

    public String getTokenPanSuffix() {
        return tokenPanSuffix;
    }

    public void setTokenPanSuffix(String tokenPanSuffix) {
        this.tokenPanSuffix = tokenPanSuffix;
    }

    public String getTokenExpiry() {
        return tokenExpiry;
    }

    public void setTokenExpiry(String tokenExpiry) {
        this.tokenExpiry = tokenExpiry;
    }

    public String getAccountPanSuffix() {
        return accountPanSuffix;
    }

    public void setAccountPanSuffix(String accountPanSuffix) {
        this.accountPanSuffix = accountPanSuffix;
    }

    public String getAccountPanExpiry() {
        return accountPanExpiry;
    }

    public void setAccountPanExpiry(String accountPanExpiry) {
        this.accountPanExpiry = accountPanExpiry;
    }

    public String getFinancialAccountSuffix() {
        return financialAccountSuffix;
    }

    public void setFinancialAccountSuffix(String financialAccountSuffix) {
        this.financialAccountSuffix = financialAccountSuffix;
    }

    public String getAlternateAccountIdentifierSuffix() {
        return alternateAccountIdentifierSuffix;
    }

    public void setAlternateAccountIdentifierSuffix(String alternateAccountIdentifierSuffix) {
        this.alternateAccountIdentifierSuffix = alternateAccountIdentifierSuffix;
    }

    public String getPaymentAccountReference() {
        return paymentAccountReference;
    }

    public void setPaymentAccountReference(String paymentAccountReference) {
        this.paymentAccountReference = paymentAccountReference;
    }

    public boolean isDsrpCapable() {
        return dsrpCapable;
    }

    public void setDsrpCapable(boolean dsrpCapable) {
        this.dsrpCapable = dsrpCapable;
    }

    public int getTokenAssuranceLevel() {
        return tokenAssuranceLevel;
    }

    public void setTokenAssuranceLevel(int tokenAssuranceLevel) {
        this.tokenAssuranceLevel = tokenAssuranceLevel;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    /**
     * Status is free text here; this class enforces no set of allowed values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
