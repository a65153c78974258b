/*
 * Mutable holder of an attachment's id and file name, filled through setters. Both fields are null
 * until set, and no check runs on either value.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * File attached to an issue.
 */
public class Attachment extends Entity implements Identity {

  private static final long serialVersionUID = 620793127195127684L;

  private Integer id;
  private String name;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
