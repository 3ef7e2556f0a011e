package com.taldelia.sdk.model;

/**
 * <p>This class defines the Apdu Command data</p>
 */

public class ApduCommand {

  /**
   * APDU identifier.
   */
  private String apduId;

  /**
   * The APDU command for the secure element
   */
  private String apduCommand;

    /**
     * The no-argument constructor leaves both fields null until the setters are called.
     */
    public ApduCommand() {}

    /**
     * Full Constructor
     * @param apduId apdu identifier
     * @param apduCommand apdu command
     */
    public ApduCommand(String apduId, String apduCommand) {
        // Both values are stored as given, with no check for null or format.
        this.apduId = apduId;
        this.apduCommand = apduCommand;
    }

    /**
     * Method to obtain the apduId
     */
    public String getApduId() {
        return apduId;
    }

    /**
     * Method to set apduId
     */
    public void setApduId(String apduId) {
        this.apduId = apduId;
    }

    /**
     * Method to obtain apduCommand
     */
    public String getApduCommand() {
        return apduCommand;
    }

    /**
     * Method to set apduCommand
     */
    public void setApduCommand(String apduCommand) {
        this.apduCommand = apduCommand;
    }
}
