/*
 * Carries the outcome of one sent command. The constructor copies the description, the
 * continue-on-failure flag and the type from the DmApdu it answers. The response data and status
 * word are filled in afterwards by their setters.
 */
package com.garvavel.controllers.dm.models;

public class DmApduResp {

    private String responseData;
    private String statusWord;
    private String commandDescription;
    private boolean continueOnFailure;
    private String type;

    public DmApduResp(DmApdu cmdApdu) {
        this.commandDescription = cmdApdu.getCommandDescription();
        this.continueOnFailure = cmdApdu.isContinueOnFailure();
        this.type = cmdApdu.getType();
    }

    public boolean isSuccessful() {
        // Success needs an exact string match: "9000" succeeds, while "6A82" or a status word
        // still null before setStatusWord both give false.
        return "9000".equals(statusWord);
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    public String getCommandDescription() {
        return commandDescription;
    }

    public boolean isContinueOnFailure() {
        return continueOnFailure;
    }

    public String getType() {
        return type;
    }

    public void setCommandDescription(String commandDescription) {
        this.commandDescription = commandDescription;
    }

    public void setContinueOnFailure(boolean continueOnFailure) {
        this.continueOnFailure = continueOnFailure;
    }

    public void setType(String type) {
        this.type = type;
    }
}
