package com.garvavel.controllers.dm.models;

/**
 * An applet on an SE device, stored under the device and keyed by its AID. A PAYMENT applet
 * carries the token reference once the card is tokenized.
 */
public class SeApplet {

    private String aid;
    private String type;
    private String subtype;
    private String nickname;
    private String extReference;
    private String actCode;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExtReference() {
        return extReference;
    }

    public String getActCode() {
        return actCode;
    }
}
