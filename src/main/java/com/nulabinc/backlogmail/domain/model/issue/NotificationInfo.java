/*
 * Serializable holder of one notification's type string, set and read as is.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import java.io.Serializable;

/**
 * Notification named in a change log entry.
 */
public class NotificationInfo implements Serializable {

  /**
   * Keep unchanged so that instances serialized earlier still deserialize.
   */
  private static final long serialVersionUID = 6879354868843711964L;

  private String type;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
