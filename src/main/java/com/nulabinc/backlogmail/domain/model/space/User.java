/*
 * Holds a space user: a numeric id, a separate string userId, display name, mail address, optional
 * locale settings and a Mail reference. All fields are mutable and null until set.
 */
package com.nulabinc.backlogmail.domain.model.space;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;

/**
 * User of a space. lang and timezone are null when the space settings apply.
 */
public class User extends Entity implements Identity {

  private static final long serialVersionUID = 7852103650856773130L;

  /**
   * id is the Integer key, while userId is a separate string-valued field, so the two must not be
   * mixed up.
   */
  private Integer id;
  private String userId;
  private String name;
  private String mailAddress;
  /**
   * Returned as stored: the fallback to Space.getLang and Space.getTimezone is not applied here,
   * so callers must check for null.
   */
  private String lang;
  private String timezone;
  private Mail mail;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMailAddress() {
    return mailAddress;
  }

  public void setMailAddress(String mailAddress) {
    this.mailAddress = mailAddress;
  }

  public String getLang() {
    return lang;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }

  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public Mail getMail() {
    return mail;
  }

  public void setMail(Mail mail) {
    this.mail = mail;
  }
}
