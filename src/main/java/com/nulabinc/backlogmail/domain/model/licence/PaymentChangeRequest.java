/*
 * Records a change of payment method as two ids, old and new, that Payment.valueOf turns back into
 * constants; either id is null until set, and an unknown id maps to null there.
 */
package com.nulabinc.backlogmail.domain.model.licence;

import com.nulabinc.backlogmail.domain.model.Entity;

/**
 * Request to change the payment method, as Payment ids.
 */
public class PaymentChangeRequest extends Entity {

  private static final long serialVersionUID = 5447142047685457757L;

  private Integer fromPayment;
  private Integer toPayment;

  public Integer getFromPayment() {
    return fromPayment;
  }

  public void setFromPayment(Integer fromPayment) {
    this.fromPayment = fromPayment;
  }

  public Integer getToPayment() {
    return toPayment;
  }

  public void setToPayment(Integer toPayment) {
    this.toPayment = toPayment;
  }
}
