/*
 * Names a file attached to a pull request by its id and file name; both are mutable and null until
 * set, and nothing here checks them.
 */
package com.nulabinc.backlogmail.domain.model.pullreques;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * File attached to a pull request.
 */
public class PullRequestAttachment extends Entity implements Identity {

  private static final long serialVersionUID = 6664543966031174595L;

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
