/*
 * Holds one error's code and message as plain strings; IssuePostMailLogConverter.createErrors
 * fills both from a JSON object, and either stays null when its key is missing.
 */
package com.nulabinc.backlogmail.domain.model.issuepostmail;

import java.io.Serializable;

/**
 * One error met while turning a mail into an issue.
 */
public class IssuePostMailLogError implements Serializable {

  private static final long serialVersionUID = 3713008195280107755L;

  private String code;
  private String message;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
