/*
 * Mutable record of one incoming mail meant to become an issue: the project id, the subject and
 * body, and the errors text. All four are filled through setters.
 */
package com.nulabinc.backlogmail.domain.model.issuepostmail;

import com.nulabinc.backlogmail.domain.model.Entity;

/**
 * Log of one mail posted to create an issue; errors holds a JSON list.
 */
public class IssuePostMailLog extends Entity {

  private static final long serialVersionUID = 5057898381632338503L;

  /**
   * The project is kept as a bare id and is null until set.
   */
  private Integer projectId;
  private String subject;
  private String body;
  /**
   * Held as raw text; this class neither parses nor checks it, so reading the list means decoding
   * the string outside this class.
   */
  private String errors;

  public Integer getProjectId() {
    return projectId;
  }

  public void setProjectId(Integer projectId) {
    this.projectId = projectId;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getErrors() {
    return errors;
  }

  public void setErrors(String errors) {
    this.errors = errors;
  }
}
