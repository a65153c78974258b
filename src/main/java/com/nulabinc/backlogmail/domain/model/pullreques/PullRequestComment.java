/*
 * Holds a pull request comment's id and its text content; both are mutable and null until set, so
 * callers must allow for a null content.
 */
package com.nulabinc.backlogmail.domain.model.pullreques;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * Comment on a pull request.
 */
public class PullRequestComment extends Entity implements Identity {

  private static final long serialVersionUID = 6570239717785467440L;

  private Integer id;
  private String content;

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
}
