/*
 * Names a file shared in a project by its id, the directory it sits in and its file name, all
 * mutable and null until set.
 */
package com.nulabinc.backlogmail.domain.model.project;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * File shared in a project.
 */
public class SharedFile extends Entity implements Identity {

  private static final long serialVersionUID = 4260467819044533598L;

  private Integer id;
  /**
   * dir and name are kept apart; joining them into a path is left to the callers.
   */
  private String dir;
  private String name;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getDir() {
    return dir;
  }

  public void setDir(String dir) {
    this.dir = dir;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
