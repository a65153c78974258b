/*
 * Names a file attached to a wiki page by its id and file name; both are mutable and null until
 * set.
 */
package com.nulabinc.backlogmail.domain.model.wiki;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * File attached to a wiki page.
 */
public class PageAttachment extends Entity implements Identity {

  private static final long serialVersionUID = 4101862820251950576L;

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
