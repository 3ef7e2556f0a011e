package com.garvavel.models;

/**
 * A verification (IDV) method offered for a card: its type, such as OTP_OVER_SMS, and its data,
 * such as a masked phone number.
 */
public class CardVerificationMethod {

    private String type;
    private String data;

    public CardVerificationMethod(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
