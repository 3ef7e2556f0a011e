/*
 * Pairs an id with the DmScript of commands it carries; both stay null until set.
 */
package com.garvavel.controllers.dm.models;

public class SeidPatchResponse {

    private String id;
    private DmScript apduScript;

    public String getId() {
        return id;
    }

    public DmScript getApduScript() {
        return apduScript;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApduScript(DmScript apduScript) {
        this.apduScript = apduScript;
    }
}
