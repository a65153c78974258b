/*
 * Maps each payment method to a stored int id and a display name, and turns a stored id back into
 * its constant.
 */
package com.nulabinc.backlogmail.domain.model.licence;

/**
 * Payment method of a licence. The id is what Licence.getPayment and PaymentChangeRequest hold.
 */
public enum Payment {
  CREDIT_TRANSFER(1, "Bank transfer"),
  CREDIT_CARD(2, "Credit card"),
  PAYPAL(3, "PayPal"),
  BANKING_FOR_CHINA(4, "Bank transfer in China");

  private final int id;
  private final String name;

  Payment(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public boolean isBankingForChina() {
    return this == BANKING_FOR_CHINA;
  }

  /**
   * A null or unknown id gives null.
   */
  public static Payment valueOf(Integer id) {
    // Checked first because the comparison below unboxes id, which would throw on null.
    if (id == null) {
      return null;
    }
    // A linear scan over the constants, so valueOf(3) returns PAYPAL and valueOf(9) returns null.
    for (Payment payment : values()) {
      if (payment.id == id) {
        return payment;
      }
    }
    return null;
  }
}
