package com.garvavel.controllers.cp.models;

/**
 * TaldeLia push payload: the action (e.g. "tokenStateChange") and the token it concerns.
 */
public class CpPushMessage {

    private String action;
    private String tokenId;

    public String getAction() {
        return action;
    }

    public String getTokenId() {
        return tokenId;
    }
}
