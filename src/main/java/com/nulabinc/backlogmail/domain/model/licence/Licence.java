/*
 * Describes a space's licence: feature flags, start, limit, subscription and trial dates, payment
 * code, price, initial costs, key and type. Besides plain accessors, it tests the type id against
 * fixed LicenceType ids and derives trial state by comparing DateUtil.today() with the trial
 * expiry date. hasTrial guards both trial checks, so a licence without an expiry date is never in
 * trial and never expired.
 */
package com.nulabinc.backlogmail.domain.model.licence;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class Licence extends Entity implements Serializable {

	private static final long serialVersionUID = -5812363463147242716L;

  /**
   * Payment code with value 1, available for comparison with the payment field.
   */
  public static final Integer PAYMENT_CREDIT_TRANSFER = 1;
	
	/**
	 * ID of space.
	 */
	private Integer spaceId;

	/**
	 * Gantt chart flag of license.
	 */
	private boolean gantt;

	/**
	 * Burndown chart flag of license.
	 */
	private boolean burndown;

	/**
	 * Parent/child issue flag of license.
	 */
	private boolean parentChildIssue;

	/**
	 * Post by e-mail flag of license.
	 */
	private boolean postIssueByMail;

	/**
	 * nulab account flag of license
	 */
	private boolean nulabAccount;

	/**
	 * Attribute item flag of license.
	 */
	private boolean attribute;

	/**
	 * Start date of license.
	 */
	private Date startedOn;
	
	/**
	 * End date of license.
	 */
	private Date limitDate;

	/**
	 * Valid flag of license.
	 */
	private boolean active;

	/**
	 * Payment method code for license.
	 */
	private Integer payment;

  /**
   * 契約日時.
   */
  private Date subscribedOn;

	/**
	 * Trial expiration date for license.
	 */
	private Date trialExpiryDate;

  /**
   * 初期費用.
   */
  private int initialCosts;

	/**
	 * License price.
	 */
	private int price;

  /**
   * Key of licence.
   */
  private String key;

  /**
   * Type of licence.
   */
  private LicenceType licenceType;

	public Integer getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(Integer spaceId) {
		this.spaceId = spaceId;
	}

	public boolean isGantt() {
		return gantt;
	}

	public void setGantt(boolean gantt) {
		this.gantt = gantt;
	}

	public boolean isBurndown() {
		return burndown;
	}

	public void setBurndown(boolean burndown) {
		this.burndown = burndown;
	}

	public boolean isParentChildIssue() {
		return parentChildIssue;
	}

	public void setParentChildIssue(boolean parentChildIssue) {
		this.parentChildIssue = parentChildIssue;
	}

	public boolean isPostIssueByMail() {
		return postIssueByMail;
	}

	public void setPostIssueByMail(boolean postIssueByMail) {
		this.postIssueByMail = postIssueByMail;
	}

	public boolean isNulabAccount() {
		return nulabAccount;
	}

	public void setNulabAccount(boolean nulabAccount) {
		this.nulabAccount = nulabAccount;
	}

	public boolean isAttribute() {
		return attribute;
	}

	public void setAttribute(boolean attribute) {
		this.attribute = attribute;
	}

	public Date getStartedOn() {
		return startedOn;
	}

	public void setStartedOn(Date startedOn) {
		this.startedOn = startedOn;
	}

	public Date getLimitDate() {
		return limitDate;
	}

	public void setLimitDate(Date limitDate) {
		this.limitDate = limitDate;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Integer getPayment() {
		return payment;
	}

	public void setPayment(Integer payment) {
		this.payment = payment;
	}

  public Date getSubscribedOn() {
    return this.subscribedOn;
  }

  public void setSubscribedOn(Date subscribedOn) {
    this.subscribedOn = subscribedOn;
  }

	public Date getTrialExpiryDate() {
		return trialExpiryDate;
	}

	/**
	 * The stored value drives hasTrial, isTrial and isTrialExpired; setting null makes all three
	 * false.
	 */
	public void setTrialExpiryDate(Date trailExpiryDate) {
		this.trialExpiryDate = trailExpiryDate;
	}

  public int getInitialCosts() {
    return initialCosts;
  }

  public void setInitialCosts(int initialCosts) {
    this.initialCosts = initialCosts;
  }

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    // StringUtils.trim strips surrounding whitespace, so " ABC " is stored as "ABC", and null
    // stays null.
    this.key = StringUtils.trim(key);
  }

  public LicenceType getLicenceType() {
    return licenceType;
  }

  public void setLicenceType(LicenceType licenceType) {
    this.licenceType = licenceType;
  }
  
  public Integer getLicenceTypeId() {
    // Null-safe, unlike isFreeLicence: a missing type gives a null id.
    return licenceType == null ? null : licenceType.getId();
  }

  public boolean isFreeLicence() {
    // licenceType is read directly here, so it must be set. The licence counts as free when the
    // type id equals any of the eight listed free type ids.
    return LicenceType.FREE_LICENCE_TYPE_ID.equals(licenceType.getId())
        || LicenceType.OLD_FREE_LICENCE_TYPE_ID.equals(licenceType.getId())
        || LicenceType.FREE_LICENCE_TYPE_ID_2.equals(licenceType.getId())
        || LicenceType.OVERSEAS_FREE_LICENCE_TYPE_ID.equals(licenceType.getId())
        || LicenceType.CHINA_FREE_LICENCE_TYPE_ID.equals(licenceType.getId())
        || LicenceType.TAIWAN_FREE_LICENCE_TYPE_ID.equals(licenceType.getId())
        || LicenceType.KOREA_FREE_LICENCE_TYPE_ID.equals(licenceType.getId())
        || LicenceType.VIETNAM_FREE_LICENCE_TYPE_ID.equals(licenceType.getId());
  }
  
  public boolean isPackageLicence() {
      // Goes through getLicenceTypeId, so a missing type gives a null id, which equals never
      // matches, and the result is false.
      return LicenceType.PACKAGE_LICENCE_TYPE_ID.equals(getLicenceTypeId());
  }

  /**
   * Final, so subclasses cannot change the trial rules.
   */
  public final boolean isTrial() {
    if (!this.hasTrial()) {
      return false;
    }
    // Today must be before the expiry date moved forward one step by DateUtil.addDate, so a moment
    // that is not yet past that shifted date still counts as trial.
    return DateUtil.today().before(DateUtil.addDate(this.trialExpiryDate, 1));
  }

  public final boolean isTrialExpired() {
    if (!this.hasTrial()) {
      return false;
    }
    // Compares today directly with the expiry date, without the shift that isTrial uses; a today
    // equal to the expiry date is not after it and gives false.
    return DateUtil.today().after(trialExpiryDate);
  }
  
  public final boolean hasTrial() {
    // A null trial expiry date means the licence has no trial; both trial checks return false
    // early in that case.
    return trialExpiryDate != null;
  }
}
