/*
 * Holds the name, mail address and phone number of a space's contact person as mutable strings,
 * each null until set; SpaceContactChangelog records changes to such values one field at a time.
 */
package com.nulabinc.backlogmail.domain.model.space;

import com.nulabinc.backlogmail.domain.model.Entity;

/**
 * Contact person of a space for billing and notices.
 */
public class SpaceContact extends Entity {

  private static final long serialVersionUID = 3866497293986245717L;

  private String name;
  private String mailAddress;
  private String phone;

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

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }
}
