/*
 * Pairs an issue status id with its display name; both fields are mutable and null until set.
 */
package com.nulabinc.backlogmail.domain.model.project;

import java.io.Serializable;

/**
 * Issue status.
 */
public class Status implements Serializable {

  private static final long serialVersionUID = 2721565672050444614L;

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
