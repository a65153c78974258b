/*
 * Carries the licence type chosen for a space being ordered, as a single mutable reference that is
 * null until set.
 */
package com.nulabinc.backlogmail.domain.model.licence;

import java.io.Serializable;

/**
 * Licence ordered with a new space.
 */
public class SpaceOrderLicence implements Serializable {

  private static final long serialVersionUID = 3817088338247243783L;

  private LicenceType licenceType;

  public LicenceType getLicenceType() {
    return licenceType;
  }

  public void setLicenceType(LicenceType licenceType) {
    this.licenceType = licenceType;
  }
}
