/*
 * Records the licence type a space had before a change, as a single mutable LicenceType reference
 * that is null until set.
 */
package com.nulabinc.backlogmail.domain.model.licence;

import com.nulabinc.backlogmail.domain.model.Entity;

/**
 * Licence change of a space: the licence type before the change.
 */
public class LicenceChangelog extends Entity {

  private static final long serialVersionUID = 7896206483825479202L;

  private LicenceType licenceType;

  public LicenceType getLicenceType() {
    return licenceType;
  }

  public void setLicenceType(LicenceType licenceType) {
    this.licenceType = licenceType;
  }
}
