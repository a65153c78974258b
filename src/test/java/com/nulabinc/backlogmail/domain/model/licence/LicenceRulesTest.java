/*
 * Checks licence rules without sending mail: trial dates, licence type flags, payment lookup by
 * id, and how the initial billing merges a prorated period.
 */
package com.nulabinc.backlogmail.domain.model.licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nulabinc.backlogmail.util.DateUtil;

import java.util.Date;

import org.junit.jupiter.api.Test;

class LicenceRulesTest {

  @Test
  void trialRunsThroughTheExpiryDay() {
    Licence licence = new Licence();
    // With no expiry date, the licence is neither a trial nor an expired trial.
    assertFalse(licence.isTrial());
    assertFalse(licence.isTrialExpired());

    // A trial whose expiry date is today still counts as a trial; one that expired yesterday
    // counts as expired.
    licence.setTrialExpiryDate(DateUtil.today());
    assertTrue(licence.isTrial());
    assertFalse(licence.isTrialExpired());

    licence.setTrialExpiryDate(DateUtil.addDate(DateUtil.today(), -1));
    assertFalse(licence.isTrial());
    assertTrue(licence.isTrialExpired());
  }

  @Test
  void freeAndPackageLicencesAreKnownByType() {
    Licence licence = new Licence();
    assertFalse(licence.isPackageLicence());
    LicenceType type = new LicenceType();
    type.setId(LicenceType.KOREA_FREE_LICENCE_TYPE_ID);
    licence.setLicenceType(type);
    assertTrue(licence.isFreeLicence());
    // The type object is changed after it was set on the licence, so the flags follow its current
    // id.
    type.setId(LicenceType.PACKAGE_LICENCE_TYPE_ID);
    assertFalse(licence.isFreeLicence());
    assertTrue(licence.isPackageLicence());
  }

  @Test
  void paymentValueOf() {
    // Both a null id and an unknown id give null rather than an exception.
    assertNull(Payment.valueOf((Integer) null));
    assertNull(Payment.valueOf(99));
    assertEquals(Payment.CREDIT_TRANSFER, Payment.valueOf(Licence.PAYMENT_CREDIT_TRANSFER));
    // A lookup by a payment's own id returns that payment.
    assertTrue(Payment.valueOf(Payment.BANKING_FOR_CHINA.getId()).isBankingForChina());
  }

  @Test
  void initialBillingMergesTheProratedPeriodAndDiscount() {
    Date proratedStart = DateUtil.addDate(DateUtil.today(), -10);
    Billing prorated = new Billing();
    prorated.setStartedOn(proratedStart);
    prorated.setAmount(1000);
    Billing first = new Billing();
    first.setStartedOn(DateUtil.today());
    first.setExpiredOn(DateUtil.addDate(DateUtil.today(), 30));
    first.setAmount(5000);
    first.setPayment(2);
    BillingInfo info = new BillingInfo();
    info.setFirst(first);
    info.setProrated(prorated);
    info.setInitialDiscount(500);

    // Expected merge: the start comes from the prorated billing and the expiry from the first one,
    // and the amount is 1000 + 5000 = 6000. The first price of 5500 is that 6000 less the 500
    // initial discount.
    Billing initial = info.createInitialBilling();
    assertEquals(proratedStart, initial.getStartedOn());
    assertEquals(first.getExpiredOn(), initial.getExpiredOn());
    assertEquals(6000, initial.getAmount());
    assertEquals(5500, info.getFirstPrice());
    assertEquals(Billing.Status.PRE.getId(), initial.getStatus());
    assertEquals(Billing.Type.INITIAL.getId(), initial.getType());
  }
}
