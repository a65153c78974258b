/*
 * Plain serializable pair of an id and a name, set through setters.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import java.io.Serializable;

/**
 * Attachment named in a change log entry.
 */
public class AttachmentInfo implements Serializable {

  /**
   * Java serialization compares this number when reading a stored instance; changing it makes
   * earlier serialized copies fail to load.
   */
  private static final long serialVersionUID = 7862029681884094788L;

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
