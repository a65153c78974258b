/*
 * Mutable holder for a comment's id, text and change log, filled through setters. Any of them may
 * stay null.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * Comment on an issue, with the changes made along with it.
 */
public class Comment extends Entity implements Identity {

  private static final long serialVersionUID = 6967238044904330492L;

  private Integer id;
  private String content;
  /**
   * Held by reference, so the getter returns the very Changelog object given to the setter, and
   * changes to that object show through the comment.
   */
  private Changelog changelog;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public Changelog getChangelog() {
    return changelog;
  }

  public void setChangelog(Changelog changelog) {
    this.changelog = changelog;
  }
}
