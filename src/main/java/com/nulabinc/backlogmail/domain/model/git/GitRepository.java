/*
 * Mutable holder for a repository's id, name and project id, filled through setters. Every field
 * stays null until set.
 */
package com.nulabinc.backlogmail.domain.model.git;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * Git repository of a project.
 */
public class GitRepository extends Entity implements Identity {

  private static final long serialVersionUID = 4553880602715349919L;

  private Integer id;
  /**
   * The project is kept as an id, not as a Project object, so reaching the project means looking
   * it up by this number.
   */
  private Integer projectId;
  private String name;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getProjectId() {
    return projectId;
  }

  public void setProjectId(Integer projectId) {
    this.projectId = projectId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
