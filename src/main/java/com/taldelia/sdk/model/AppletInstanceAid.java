package com.taldelia.sdk.model;

/**
 * <p>This class defines an applet instance AID with its priority</p>
 */

public class AppletInstanceAid {

  /**
   * Both fields are kept as strings, so priority is not compared as a number here.
   */
  private String aid;
  private String priority;

  /**
   * The no-argument constructor leaves aid and priority null until they are set.
   */
  public AppletInstanceAid() {}

  /**
   * Full Constructor
   */
  public AppletInstanceAid(String aid, String priority) {
    this.aid = aid;
    this.priority = priority;
  }

  /**
   * Method to obtain aid
   * @return the aid
   */
  public String getAid() {
    return aid;
  }

  /**
   * Method to set aid
   * @param aid the aid
   */
  public void setAid(String aid) {
    this.aid = aid;
  }

  /**
   * Method to obtain priority
   * @return the priority
   */
  public String getPriority() {
    return priority;
  }

  /**
   * Method to set priority
   * @param priority the priority
   */
  public void setPriority(String priority) {
    this.priority = priority;
  }

}
