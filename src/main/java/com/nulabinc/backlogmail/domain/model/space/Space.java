/*
 * Gathers what describes a space: its id, key and name, its locale settings and text formatting
 * rule, and references to its licence, owner, service type and contact. Every field is a mutable
 * reference that is null until set, and nothing here checks the fields against one another.
 */
package com.nulabinc.backlogmail.domain.model.space;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;
import com.nulabinc.backlogmail.domain.model.licence.Licence;

/**
 * Space: the tenant that owns projects and users, with its locale, licence and service type.
 */
public class Space extends Entity implements Identity {

  private static final long serialVersionUID = 2385222137918214470L;

  private Integer id;
  private String key;
  private String name;
  /**
   * These are the space's own lang and timezone; User's class comment names them as the values
   * that apply when a user's own lang or timezone is null.
   */
  private String lang;
  private String timezone;
  /**
   * Project's class comment names this as the rule that applies when a project's own rule is null.
   */
  private String textFormattingRule;
  private Licence licence;
  private User owner;
  private ServiceType serviceType;
  private SpaceContact spaceContact;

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

  public String getTextFormattingRule() {
    return textFormattingRule;
  }

  public void setTextFormattingRule(String textFormattingRule) {
    this.textFormattingRule = textFormattingRule;
  }

  public Licence getLicence() {
    return licence;
  }

  public void setLicence(Licence licence) {
    this.licence = licence;
  }

  public User getOwner() {
    return owner;
  }

  public void setOwner(User owner) {
    this.owner = owner;
  }

  public ServiceType getServiceType() {
    return serviceType;
  }

  public void setServiceType(ServiceType serviceType) {
    this.serviceType = serviceType;
  }

  public SpaceContact getSpaceContact() {
    return spaceContact;
  }

  public void setSpaceContact(SpaceContact spaceContact) {
    this.spaceContact = spaceContact;
  }
}
