package com.garvavel.models;

/**
 * A predefined card read by Gson from cards.json, keyed by its alias.
 */
public class CardInfo {

    private String alias;
    private String pan;
    private String name;
    private String expMonth;
    private String expYear;
    private String secCode;

    public String getAlias() {
        return alias;
    }

    public String getPan() {
        return pan;
    }

    public String getName() {
        return name;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public String getSecCode() {
        return secCode;
    }
}
