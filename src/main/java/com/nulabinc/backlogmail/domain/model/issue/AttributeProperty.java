/*
 * Serializable pair of an id and a name for an attribute, filled through setters with no checks.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import java.io.Serializable;

/**
 * Custom attribute named in a change log entry.
 */
public class AttributeProperty implements Serializable {

  /**
   * Serialized copies written earlier deserialize only while this value stays the same; a
   * different value makes reading them throw InvalidClassException.
   */
  private static final long serialVersionUID = 7761761096460298865L;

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
