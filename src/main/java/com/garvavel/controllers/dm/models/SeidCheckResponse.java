/*
 * Holds the result of checking a SEID: a registered flag, a list of SeidApplet entries and a casd
 * string. The no-argument constructor leaves seidRegistered false and the other two fields null
 * until they are set.
 */
package com.garvavel.controllers.dm.models;

import java.util.List;

public class SeidCheckResponse {

    private boolean seidRegistered;
    private List<SeidApplet> applications;
    private String casd;

    public SeidCheckResponse() {
    }

    public SeidCheckResponse(boolean seidRegistered, List<SeidApplet> applications, String casd) {
        this.seidRegistered = seidRegistered;
        this.applications = applications;
        this.casd = casd;
    }

    public boolean isSeidRegistered() {
        return seidRegistered;
    }

    public void setSeidRegistered(boolean seidRegistered) {
        this.seidRegistered = seidRegistered;
    }

    public List<SeidApplet> getApplications() {
        return applications;
    }

    public void setApplications(List<SeidApplet> applications) {
        this.applications = applications;
    }

    public String getCasd() {
        return casd;
    }

    public void setCasd(String casd) {
        this.casd = casd;
    }
}
