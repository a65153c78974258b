/*
 * Carries one billing record as mutable fields that callers set one by one. The status and type
 * fields hold the int ids of the nested Status and Type enums, not the enums themselves.
 * getNetAmount is the only value derived from the fields.
 */
package com.nulabinc.backlogmail.domain.model.licence;

import java.io.Serializable;
import java.util.Date;

/**
 * One billing of a licence: its term, amount, discount, payment method, status and type.
 */
public class Billing implements Serializable {

  private static final long serialVersionUID = 5316940720468155839L;

  /**
   * Billing status; the id is what status holds.
   */
  public enum Status {
    /**
     * Status has a single constant, so getId() gives 1 for every Status; nothing here turns a
     * stored status back into a constant, so callers compare status with PRE.getId().
     */
    PRE(1);

    private final int id;

    Status(int id) {
      this.id = id;
    }

    public int getId() {
      return id;
    }
  }

  /**
   * Billing type; the id is what type holds.
   */
  public enum Type {
    INITIAL(1);

    private final int id;

    Type(int id) {
      this.id = id;
    }

    public int getId() {
      return id;
    }
  }

  private Date startedOn;
  private Date expiredOn;
  private Date dueDate;
  private int amount;
  private int discount;
  /**
   * Boxed, so each of these is null until set, unlike amount and discount, which start at 0.
   */
  private Integer payment;
  private Integer status;
  private Integer type;

  public Date getStartedOn() {
    return startedOn;
  }

  public void setStartedOn(Date startedOn) {
    this.startedOn = startedOn;
  }

  public Date getExpiredOn() {
    return expiredOn;
  }

  public void setExpiredOn(Date expiredOn) {
    this.expiredOn = expiredOn;
  }

  public Date getDueDate() {
    return dueDate;
  }

  public void setDueDate(Date dueDate) {
    this.dueDate = dueDate;
  }

  public int getAmount() {
    return amount;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public int getDiscount() {
    return discount;
  }

  public void setDiscount(int discount) {
    this.discount = discount;
  }

  public Integer getPayment() {
    return payment;
  }

  public void setPayment(Integer payment) {
    this.payment = payment;
  }

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  /**
   * The amount to pay: the amount less the discount.
   */
  public int getNetAmount() {
    // No lower bound is applied: amount 10000 with discount 2000 gives 8000, and discount 3000 on
    // amount 2000 gives -1000.
    return amount - discount;
  }
}
