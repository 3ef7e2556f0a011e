package com.garvavel.controllers.dm.models;

/**
 * A payment applet registered under a SEID: its id and its script type.
 */
public class SeidApplet {

    private final String aid;
    private final String type;

    public SeidApplet(String aid, String type) {
        this.aid = aid;
        this.type = type;
    }

    public String getAid() {
        return aid;
    }

    public String getType() {
        return type;
    }
}
