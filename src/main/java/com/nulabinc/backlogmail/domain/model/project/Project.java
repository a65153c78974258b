/*
 * Holds a project's id, key, name and text formatting rule as mutable fields, each null until set.
 */
package com.nulabinc.backlogmail.domain.model.project;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * Project of a space. A null textFormattingRule means the space rule applies.
 */
public class Project extends Entity implements Identity {

  private static final long serialVersionUID = 1371529000291917442L;

  private Integer id;
  private String key;
  private String name;
  /**
   * Returned as stored: the fallback to the space rule is not applied here, so callers must check
   * for null and use Space.getTextFormattingRule themselves.
   */
  private String textFormattingRule;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTextFormattingRule() {
    return textFormattingRule;
  }

  public void setTextFormattingRule(String textFormattingRule) {
    this.textFormattingRule = textFormattingRule;
  }
}
