/*
 * Holds the title and body of a message for the my-report mail as two mutable strings, each null
 * until set.
 */
package com.nulabinc.backlogmail.domain.model.myreport;

import java.io.Serializable;

/**
 * Message of the week shown in the my-report mail.
 */
public class MyReportMessage implements Serializable {

  private static final long serialVersionUID = 6111462666355714380L;

  private String title;
  private String body;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }
}
