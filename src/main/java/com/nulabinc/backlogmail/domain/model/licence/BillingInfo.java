/*
 * Groups the free, prorated, first and normal billing records of a licence with an initial
 * discount, and derives start dates and prices from them. Free and prorated are optional and are
 * tested for null. First and normal are read without checks, so they must be set before the date
 * and price methods are used.
 */
package com.nulabinc.backlogmail.domain.model.licence;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("Duplicates")
public class BillingInfo implements Serializable {

  private static final long serialVersionUID = -1849566652100751570L;

  /**
   * 無料請求
   */
  private Billing free;

  /**
   * 従量請求
   */
  private Billing prorated;

  /**
   * 初回請求
   */
  private Billing first;

  /**
   * 通常課金請求.
   */
  private Billing normal;

  /**
   * 初回割引額.
   */
  private int initialDiscount = 0;

  public Billing getFree() {
    return free;
  }

  public void setFree(Billing free) {
    this.free = free;
  }

  public Billing getProrated() {
    return prorated;
  }

  public void setProrated(Billing prorated) {
    this.prorated = prorated;
  }

  public Billing getFirst() {
    return first;
  }

  public void setFirst(Billing first) {
    this.first = first;
  }

  public Billing getNormal() {
    return normal;
  }

  public void setNormal(Billing normal) {
    this.normal = normal;
  }

  public int getInitialDiscount() {
    return initialDiscount;
  }

  public void setInitialDiscount(int initialDiscount) {
    this.initialDiscount = initialDiscount;
  }

  public boolean hasFree() {
    return free != null;
  }

  public boolean hasProrated() {
    return prorated != null;
  }

  public boolean hasInitialDiscount() {
    // Only a positive discount counts; zero or a negative value means none.
    return initialDiscount > 0;
  }

  public int getFirstPrice() {
    // Builds the combined initial billing and returns the net amount that Billing computes for it.
    return createInitialBilling().getNetAmount();
  }

  public int getNormalPrice() {
    return normal.getAmount();
  }

  public Date getStartDate() {
    // Start date precedence is free, then prorated, then first.
    if (hasFree()) {
      return free.getStartedOn();
    }
    return getChargedStartDate();
  }

  public Date getChargedStartDate() {
    if (hasProrated()) {
      return prorated.getStartedOn();
    }
    return first.getStartedOn();
  }

  /**
   * 初回決済用に設定された請求情報を生成する。
   *
   * @return 合成した初回決済用請求情報
   */
  public Billing createInitialBilling() {
    // Example: prorated amount 1000 and first amount 3000 give amount 4000, with the start date
    // taken from prorated and the expiry from first. Without prorated, every value comes from
    // first. Status, type and the discount are then set on the returned object.
    Billing ret = new Billing();
    ret.setStartedOn(this.first.getStartedOn());
    ret.setExpiredOn(this.first.getExpiredOn());
    ret.setAmount(this.first.getAmount());

    if (this.hasProrated()) {
      ret.setStartedOn(this.prorated.getStartedOn());
      ret.setAmount(this.prorated.getAmount() + this.first.getAmount());
    }

    ret.setDueDate(this.first.getDueDate());
    ret.setPayment(this.first.getPayment());
    ret.setStatus(Billing.Status.PRE.getId());
    ret.setType(Billing.Type.INITIAL.getId());
    ret.setDiscount(this.initialDiscount);

    return ret;
  }
}
