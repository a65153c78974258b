/*
 * Sends every account and licence mail through BacklogMail to the test SMTP server, then checks
 * the recipient, subject and key lines of each delivered text. User mails go to the given user's
 * address with the display name. Notice mails go to the support address from the configuration.
 * Shared fixtures give the space a Standard licence paid by credit card and a billing contact, and
 * billingInfo supplies amounts whose first payment works out to 5,500. The last tests cover
 * overseas currency, a template failure and a licence without a payment.
 */
package com.nulabinc.backlogmail.sender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nulabinc.backlogmail.BacklogRuntimeException;
import com.nulabinc.backlogmail.MailTestBase;
import com.nulabinc.backlogmail.arguments.ActivateLicenceMailArguments;
import com.nulabinc.backlogmail.arguments.ActivateLicenceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.AddSpaceMailArguments;
import com.nulabinc.backlogmail.arguments.AddSpaceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeContactMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeContactNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeLicenceFreeToFeeMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeLicenceMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeLicenceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.ChangePaymentMailArguments;
import com.nulabinc.backlogmail.arguments.ChangePaymentNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.CreateUserMailArguments;
import com.nulabinc.backlogmail.arguments.DeleteSpaceMailArguments;
import com.nulabinc.backlogmail.arguments.DeleteSpaceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.DeleteSpaceRequestedMailArguments;
import com.nulabinc.backlogmail.arguments.DeleteSpaceRequestedNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.ErrorNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.IPNMailArguments;
import com.nulabinc.backlogmail.arguments.IPNNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.PasswordReminderMailArguments;
import com.nulabinc.backlogmail.arguments.SetupMailArguments;
import com.nulabinc.backlogmail.domain.model.licence.Billing;
import com.nulabinc.backlogmail.domain.model.licence.BillingInfo;
import com.nulabinc.backlogmail.domain.model.licence.DeleteSpaceEnquete;
import com.nulabinc.backlogmail.domain.model.licence.Licence;
import com.nulabinc.backlogmail.domain.model.licence.LicenceChangelog;
import com.nulabinc.backlogmail.domain.model.licence.LicenceType;
import com.nulabinc.backlogmail.domain.model.licence.Payment;
import com.nulabinc.backlogmail.domain.model.licence.PaymentChangeRequest;
import com.nulabinc.backlogmail.domain.model.licence.SpaceOrderLicence;
import com.nulabinc.backlogmail.domain.model.paypal.IPNParams;
import com.nulabinc.backlogmail.domain.model.space.ServiceType;
import com.nulabinc.backlogmail.domain.model.space.SpaceContact;
import com.nulabinc.backlogmail.domain.model.space.SpaceContactChangelog;
import com.nulabinc.backlogmail.domain.model.space.SpaceField;
import com.nulabinc.backlogmail.example.SendExample;
import com.nulabinc.backlogmail.util.DateUtil;
import com.nulabinc.backlogmail.util.ServerLocale;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AccountMailJobsTest extends MailTestBase {

  private LicenceType standard;
  private LicenceType free;

  @BeforeEach
  void licence() {
    free = licenceType(LicenceType.FREE_LICENCE_TYPE_ID, "Free");
    standard = licenceType(20, "Standard");
    space.getLicence().setLicenceType(standard);
    space.getLicence().setPayment(Payment.CREDIT_CARD.getId());
    SpaceContact contact = new SpaceContact();
    contact.setName("Dana");
    contact.setMailAddress("dana@example.com");
    // The "Billing contact" line and the contact-change mails print this contact.
    space.setSpaceContact(contact);
  }

  private static LicenceType licenceType(int id, String name) {
    LicenceType type = new LicenceType();
    type.setId(id);
    type.setName(name);
    return type;
  }

  /**
   * First 5000 plus prorated 1000, less the 500 initial discount, gives the 5,500 first payment
   * the tests expect. The normal billing's 4000 is the monthly price.
   */
  private static BillingInfo billingInfo() {
    Billing first = new Billing();
    first.setStartedOn(DateUtil.today());
    first.setDueDate(DateUtil.addDate(DateUtil.today(), 10));
    first.setAmount(5000);
    Billing prorated = new Billing();
    prorated.setStartedOn(DateUtil.addDate(DateUtil.today(), -5));
    prorated.setAmount(1000);
    Billing normal = new Billing();
    normal.setAmount(4000);
    BillingInfo info = new BillingInfo();
    info.setFirst(first);
    info.setProrated(prorated);
    info.setNormal(normal);
    info.setInitialDiscount(500);
    return info;
  }

  /**
   * A change from bank transfer to PayPal, as the payment-change mails print it.
   */
  private static PaymentChangeRequest paymentChange() {
    PaymentChangeRequest request = new PaymentChangeRequest();
    request.setFromPayment(Payment.CREDIT_TRANSFER.getId());
    request.setToPayment(Payment.PAYPAL.getId());
    return request;
  }

  /**
   * A single change of the name field, printed as the field, the old value, an arrow and the new
   * value.
   */
  private static SpaceContactChangelog contactChange() {
    SpaceContactChangelog changelog = new SpaceContactChangelog();
    changelog.setField("name");
    changelog.setOriginalValue("Carl");
    changelog.setNewValue("Dana");
    return changelog;
  }

  /**
   * Sets only Q1 and Q211 and leaves the other questions unanswered for the notice tests.
   */
  private static DeleteSpaceEnquete enquete() {
    DeleteSpaceEnquete enquete = new DeleteSpaceEnquete();
    enquete.getQ1().setValue("moving");
    enquete.getQ211().setValue("Paper\nnotes");
    return enquete;
  }

  @Test
  void activateLicence() throws Exception {
    // The payment is shown by its label, and the amounts with thousands separators and the yen
    // unit.
    backlogMail.send(new ActivateLicenceMailArguments(space, "INV-1", Payment.CREDIT_CARD, billingInfo(), bob, URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "Your licence of Demo is active"),
        "Payment: Credit card", "First payment: 5,500 yen", "Monthly price: 4,000 yen", "Billing contact: Dana");
  }

  @Test
  void activateLicenceNotice() throws Exception {
    // Notices put the space key in the subject rather than the space name.
    backlogMail.send(new ActivateLicenceNoticeMailArguments(space, "paid early", space.getLicence(), standard, URL));
    assertHas(deliveredBody("support@example.com", "[notice] Licence activated: demo"),
        "activated the licence Standard", "Remarks: paid early");
  }

  @Test
  void addSpace() throws Exception {
    SpaceOrderLicence order = new SpaceOrderLicence();
    order.setLicenceType(standard);
    backlogMail.send(new AddSpaceMailArguments(space, order, alice, URL));
    // The licence line comes from the order's type, here Standard.
    assertHas(deliveredBody("Alice <alice@example.com>", "Your space Demo is ready"), "Licence: Standard");
  }

  @Test
  void addSpaceNotice() throws Exception {
    SpaceField field = new SpaceField("company", "Company");
    field.setValue("Acme");
    backlogMail.send(new AddSpaceNoticeMailArguments(space, "via web", List.of(field), space.getLicence(), standard, URL));
    assertHas(deliveredBody("support@example.com", "[notice] Space added: demo"), "Company: Acme");
  }

  @Test
  void changeContact() throws Exception {
    // The mail shows the current contact in address form, followed by the changelog line.
    backlogMail.send(new ChangeContactMailArguments(space, space.getSpaceContact(), contactChange(), bob, URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "The contact of Demo was changed"),
        "is now Dana <dana@example.com>", "name: Carl -> Dana");
  }

  @Test
  void changeContactNotice() throws Exception {
    // Uses the same changelog as the user mail, but this mail goes to the support address and
    // takes no user argument.
    backlogMail.send(new ChangeContactNoticeMailArguments(space, space.getSpaceContact(), contactChange(), URL));
    assertHas(deliveredBody("support@example.com", "[notice] Contact changed: demo"), "name: Carl -> Dana");
  }

  @Test
  void changeLicenceFreeToFee() throws Exception {
    LicenceChangelog changelog = new LicenceChangelog();
    changelog.setLicenceType(free);
    // The changelog holds the previous type, so the mail reads from Free to the licence's current
    // Standard.
    backlogMail.send(new ChangeLicenceFreeToFeeMailArguments(space, "INV-2", space.getLicence(), changelog,
        Payment.BANKING_FOR_CHINA, billingInfo(), alice, URL));
    assertHas(deliveredBody("Alice <alice@example.com>", "The licence of Demo was changed to Standard"),
        "from Free to Standard", "Invoice number: INV-2", "First payment: 5,500 yen");
  }

  @Test
  void changeLicence() throws Exception {
    // Only the first boolean differs between the two sends, and the wording changes with it from
    // upgraded to downgraded.
    backlogMail.send(new ChangeLicenceMailArguments(space, free, standard, space.getLicence(), alice, URL, true, false));
    assertHas(deliveredBody("Alice <alice@example.com>", "The licence of Demo was changed to Standard"),
        "was upgraded from Free to Standard", "Payment: Credit card");
    backlogMail.send(new ChangeLicenceMailArguments(space, standard, free, space.getLicence(), alice, URL, false, false));
    // Two messages now sit on the server, so the second is read by index rather than through
    // deliveredBody, which expects exactly one.
    assertHas(body(greenMail.getReceivedMessages()[1]), "was downgraded from Standard to Free");
  }

  @Test
  void changeLicenceNotice() throws Exception {
    backlogMail.send(new ChangeLicenceNoticeMailArguments(space, free, standard, "upgrade", space.getLicence(), URL));
    assertHas(deliveredBody("support@example.com", "[notice] Licence changed: demo"), "from Free to Standard");
  }

  @Test
  void changePayment() throws Exception {
    backlogMail.send(new ChangePaymentMailArguments(space, paymentChange(), standard, bob, URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "The payment method of Demo was changed"),
        "from Bank transfer to PayPal", "Licence: Standard");
  }

  @Test
  void changePaymentNotice() throws Exception {
    backlogMail.send(new ChangePaymentNoticeMailArguments(space, paymentChange(), URL));
    assertHas(deliveredBody("support@example.com", "[notice] Payment changed: demo"), "from Bank transfer to PayPal");
  }

  @Test
  void createUserOnATrialShowsTheDaysLeft() throws Exception {
    Date now = DateUtil.today();
    // The expiry is 14 days after the creation timestamp, and both are based on today's date,
    // which gives "ends in 14 days".
    space.getLicence().setTrialExpiryDate(DateUtil.addDate(now, 14));
    backlogMail.send(new CreateUserMailArguments(bob, alice, "s3cret", space, new Timestamp(now.getTime()), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "You were added to Demo"),
        "Alice added you to space Demo", "Password: s3cret", "ends in 14 days");
  }

  @Test
  void deleteSpace() throws Exception {
    backlogMail.send(new DeleteSpaceMailArguments(space, URL, alice));
    // The body names the space and, in parentheses, its key.
    assertHas(deliveredBody("Alice <alice@example.com>", "Your space Demo was deleted"), "Demo (demo) was deleted");
  }

  @Test
  void deleteSpaceNotice() throws Exception {
    backlogMail.send(new DeleteSpaceNoticeMailArguments(space, enquete(), new Date(), URL));
    // The expected lines show Q1's value mapped to a reason text, the newline in Q211 printed as a
    // space, and an unanswered question shown as "--".
    assertHas(deliveredBody("support@example.com", "[notice] Space deletion: demo"),
        "Licence: Standard", "Reason for cancellation: Switching to another service",
        "Service you are switching to: Paper notes", "Reason for the switch: --");
  }

  @Test
  void deleteSpaceRequested() throws Exception {
    backlogMail.send(new DeleteSpaceRequestedMailArguments(space, alice, URL));
    // The requested-deletion mail prints the licence's payment label; the last test removes the
    // payment to drop that line.
    assertHas(deliveredBody("Alice <alice@example.com>", "Deletion of Demo was requested"), "Payment: Credit card");
  }

  @Test
  void deleteSpaceRequestedNotice() throws Exception {
    // An expiry of today still counts as a trial, which adds "(trial)" after the licence name.
    space.getLicence().setTrialExpiryDate(DateUtil.today());
    backlogMail.send(new DeleteSpaceRequestedNoticeMailArguments(space, space.getLicence(), enquete(), new Date(), URL));
    assertHas(deliveredBody("support@example.com", "[notice] Space deletion: demo"), "Licence: Standard (trial)");
  }

  @Test
  void errorNoticeCarriesTheStackTrace() throws Exception {
    backlogMail.send(new ErrorNoticeMailArguments(space, new IllegalStateException("disk full"), "saveIssue", URL));
    // The exception is created in this class, so its stack trace has a frame from this class, and
    // the body must contain it.
    assertHas(deliveredBody("support@example.com", "[notice] Error in saveIssue"),
        "Error: java.lang.IllegalStateException: disk full", "at com.nulabinc.backlogmail.sender.AccountMailJobsTest");
  }

  @Test
  void ipn() throws Exception {
    // Map.of has no fixed iteration order, so the expected JSON with its keys in alphabetical
    // order depends on the mail's own ordering.
    IPNParams params = new IPNParams(Map.of("txn_type", new String[]{"subscr_payment"}, "mc_gross", new String[]{"10.00"}));
    // The status string passed fourth ends the subject; in the notice variant, the same position
    // becomes the Remarks line.
    backlogMail.send(new IPNMailArguments(space, alice, params, "VERIFIED", URL));
    assertHas(deliveredBody("Alice <alice@example.com>", "Payment notification for Demo: VERIFIED"), "(subscr_payment)",
        "{\"mc_gross\":\"10.00\",\"txn_type\":\"subscr_payment\"}");
  }

  @Test
  void ipnNotice() throws Exception {
    IPNParams params = new IPNParams(Map.of("txn_type", new String[]{"subscr_cancel"}, "payer_email", new String[]{"a@example.com"}));
    backlogMail.send(new IPNNoticeMailArguments(space, alice, params, "check", URL));
    assertHas(deliveredBody("support@example.com", "[notice] Payment notification: demo"),
        "user Alice: payment notification subscr_cancel", "Remarks: check",
        "{\"payer_email\":\"a@example.com\",\"txn_type\":\"subscr_cancel\"}");
  }

  @Test
  void passwordReminder() throws Exception {
    backlogMail.send(new PasswordReminderMailArguments(space, bob, "abc123", URL));
    // The reset link is the space URL plus a fixed path, with the key as the query value.
    assertHas(deliveredBody("Bob <bob@example.com>", "Reset your password of Demo"), URL + "/ResetPassword.action?key=abc123");
  }

  @Test
  void setup() throws Exception {
    backlogMail.send(new SetupMailArguments(space, alice, URL));
    assertHas(deliveredBody("Alice <alice@example.com>", "Welcome to Demo"), "is set up: " + URL);
  }

  @Test
  void overseasPricesUseTheServiceTypeCurrency() throws Exception {
    // The expected text shows amounts divided by the unit amount of 100 and formatted with
    // "#,##0.00": 5500 becomes 55.00 and 4000 becomes 40.00, with "$ " in front because the unit
    // comes first.
    ServiceType dollars = new ServiceType();
    dollars.setId(2);
    dollars.setCurrencyCode("USD");
    dollars.setCurrencyUnit("$");
    dollars.setCurrencyFormat("#,##0.00");
    dollars.setCurrencyUnitAmount(100);
    dollars.setCurrencyUnitHead(true);
    space.setServiceType(dollars);
    SenderConfiguration overseas = new SenderConfiguration("backlog", "overseas", "reply.example.com",
        "demo.example.com", "bounce@example.com", "support@example.com", "", "noreply@example.com", List.of(), List.of());
    // Builds its own BacklogMail with this configuration and no icon management, so the shared one
    // is not used.
    new BacklogMail(overseas, new ServerLocale("UTC", "en"), new AssetSupport("", "", "/"), repository, null,
        new com.ozacc.mail.impl.SmtpSendMailPro("127.0.0.1", greenMail.getSmtp().getPort()))
        .send(new ActivateLicenceMailArguments(space, "INV-1", Payment.CREDIT_CARD, billingInfo(), bob, URL));
    assertHas(body(single()), "First payment: $ 55.00", "Monthly price: $ 40.00");
  }

  @Test
  void noticeBuildFailureBecomesBacklogRuntimeException() {
    SenderConfiguration configuration = SendExample.configuration("", List.of());
    // The sender comes from MailSenderFactory directly so that its template path can be changed
    // before sending.
    com.nulabinc.backlogmail.sender.impl.ErrorNoticeMailSender sender = new MailSenderFactory(configuration,
        new ServerLocale("UTC", "en"), new AssetSupport("", "", "/"), repository, null,
        new com.ozacc.mail.impl.SmtpSendMailPro("127.0.0.1", greenMail.getSmtp().getPort())).errorNoticeMailSender();
    // Points the sender at a template it cannot build from, so send fails before anything reaches
    // the server.
    sender.setTemplatePath("mail-missing.xml");
    BacklogRuntimeException e = assertThrows(BacklogRuntimeException.class,
        () -> sender.send(new ErrorNoticeMailArguments(space, new RuntimeException("x"), "m", URL)));
    assertEquals("err.sendmail", e.getMessageKey());
    assertEquals(List.of("error notice"), e.getArgs());
    assertEquals(0, greenMail.getReceivedMessages().length);
  }

  @Test
  void paymentIsLeftOutWhenTheLicenceHasNone() throws Exception {
    // With no payment id, the payment line is left out entirely rather than printed empty.
    space.getLicence().setPayment(null);
    backlogMail.send(new DeleteSpaceRequestedMailArguments(space, alice, URL));
    String body = body(single());
    assertTrue(!body.contains("Payment:"), body);
  }
}
