/*
 * Holds a wiki page's id, name and content and the id of its project. The project is kept as a
 * plain Integer id, not as a Project reference, so callers look the project up themselves.
 */
package com.nulabinc.backlogmail.domain.model.wiki;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * Wiki page of a project.
 */
public class Page extends Entity implements Identity {

  private static final long serialVersionUID = 850617408773188230L;

  private Integer id;
  private Integer projectId;
  private String name;
  private String content;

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

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
