/*
 * Groups the per-environment values the SDK uses to reach its server: the base URL, the server
 * root certificate and public key as strings, and an eligibility-check user id and device id.
 * There is no no-argument constructor, so every instance starts from all five values at once. The
 * setters allow any of them to be replaced later, and none is checked for null or format.
 */
package com.taldelia.sdk.model;

public class EnvironmentSettings {
    private String baseUrl;
    private String serverRootCert;
    private String serverPubKey;
    private String eligCheckUserId;
    private String eligCheckDeviceId;

    public EnvironmentSettings(String baseUrl, String serverRootCert,
                               String serverPubKey, String eligCheckUserId,
                               String eligCheckDeviceId) {
        this.baseUrl = baseUrl;
        this.serverRootCert = serverRootCert;
        this.serverPubKey = serverPubKey;
        this.eligCheckUserId = eligCheckUserId;
        this.eligCheckDeviceId = eligCheckDeviceId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getServerRootCert() {
        return serverRootCert;
    }

    public void setServerRootCert(String serverRootCert) {
        this.serverRootCert = serverRootCert;
    }

    public String getServerPubKey() {
        return serverPubKey;
    }

    public void setServerPubKey(String serverPubKey) {
        this.serverPubKey = serverPubKey;
    }

    public String getEligCheckUserId(){
        return eligCheckUserId;
    }

    public void setEligCheckUserId(String eligCheckUserId){
        this.eligCheckUserId = eligCheckUserId;
    }

    public String getEligCheckDeviceId(){
        return eligCheckDeviceId;
    }

    public void setEligCheckDeviceId(String eligCheckDeviceId){
        this.eligCheckDeviceId = eligCheckDeviceId;
    }
}
