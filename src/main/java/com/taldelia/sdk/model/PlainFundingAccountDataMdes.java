/*
 * Wraps a PlainCardAccountDataMdes together with a source string; this is the Mdes-shaped funding
 * account that an eligibility check request can carry. The only constructor takes both values,
 * though either may be null.
 */
package com.taldelia.sdk.model;

public class PlainFundingAccountDataMdes {
    private PlainCardAccountDataMdes cardAccountData;
    private String source;

    public PlainFundingAccountDataMdes(PlainCardAccountDataMdes cardAccountData, String source){
        this.cardAccountData = cardAccountData;
        this.source = source;
    }

    public PlainCardAccountDataMdes getCardAccountData() {
        return cardAccountData;
    }

    public void setCardAccountData(PlainCardAccountDataMdes cardAccountData) {
        this.cardAccountData = cardAccountData;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
