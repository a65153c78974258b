/*
 * Holds one user who gave stars, how many stars that user gave, and the cid and file of the icon
 * image made for the mail. It keeps Object's equals and hashCode, so StarActivity's list
 * comparison matches presenters by identity.
 */
package com.nulabinc.backlogmail.domain.model.myreport;

import com.nulabinc.backlogmail.domain.model.space.User;

import java.io.File;
import java.io.Serializable;

/**
 * User who gave stars, with the icon image made for the my-report mail.
 */
public class StarPresenter implements Serializable {

  private static final long serialVersionUID = 8712182092466083435L;

  private User user;
  private int count;
  private String cid;
  private File file;

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public String getCid() {
    return cid;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public File getFile() {
    return file;
  }

  public void setFile(File file) {
    this.file = file;
  }
}
