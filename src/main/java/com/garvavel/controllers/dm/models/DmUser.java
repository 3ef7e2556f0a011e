/*
 * Holds a user record of three fields. It is filled either by the no-argument constructor followed
 * by setters, which leaves all three fields null, or by the three-argument constructor.
 */
package com.garvavel.controllers.dm.models;

public class DmUser {

    private String cpUserId;
    private String nickname;
    /**
     * A Boolean rather than a boolean, so a never-set value stays null and distinct from false.
     */
    private Boolean fitpayEnabled;

    public DmUser() {
    }

    public DmUser(String cpUserId, String nickname, Boolean fitpayEnabled) {
        this.cpUserId = cpUserId;
        this.nickname = nickname;
        this.fitpayEnabled = fitpayEnabled;
    }

    public String getCpUserId() {
        return cpUserId;
    }

    public void setCpUserId(String cpUserId) {
        this.cpUserId = cpUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Boolean getFitpayEnabled() {
        return fitpayEnabled;
    }

    public void setFitpayEnabled(Boolean fitpayEnabled) {
        this.fitpayEnabled = fitpayEnabled;
    }
}
