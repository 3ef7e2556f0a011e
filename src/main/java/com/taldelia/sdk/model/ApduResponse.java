package com.taldelia.sdk.model;

/**
 * <p>This class defines the payload of an APDU Response</p>
 */
public class ApduResponse {
  /**
   * APDU identifier.
   */
  private String apduId;

  /**
   * Secure element response
   */
  private String apduResponse;

  /**
   * Default Constructor.
   */
  public ApduResponse() {}

  /**
   * Full Constructor
   */
  public ApduResponse(String apduId, String apduResponse) {
    // The apduId should match the id of the ApduCommand it answers; nothing here enforces that.
    this.apduId = apduId;
    this.apduResponse = apduResponse;
  }

  /**
   * Method to obtain apduId
   * @return the apduId
   */
  public String getApduId() {
    return apduId;
  }

  /**
   * Method to set apduId
   * @param apduId the apduId
   */
  public void setApduId(String apduId) {
    this.apduId = apduId;
  }

  /**
   * Method to obtain apduResponse
   * @return the apduResponse
   */
  public String getApduResponse() {
    return apduResponse;
  }

  /**
   * Method to set apduResponse
   * @param apduResponse the apduResponse
   */
  public void setApduResponse(String apduResponse) {
    this.apduResponse = apduResponse;
  }
}
