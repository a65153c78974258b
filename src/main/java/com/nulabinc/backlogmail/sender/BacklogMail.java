/*
 * Provides one entry point for sending every kind of mail this package supports. The constructor
 * hands six collaborators to a MailSenderFactory and stores the thirty-seven senders it returns.
 * Each overloaded send method forwards its arguments object to the matching sender. Which mail
 * goes out is decided purely by the Java type of the argument, resolved at compile time. Senders
 * are obtained once per BacklogMail instance and reused for every call, and the class adds no
 * logging, retries or error handling around the delegated calls.
 */
package com.nulabinc.backlogmail.sender;

import com.nulabinc.backlogmail.arguments.ActivateLicenceMailArguments;
import com.nulabinc.backlogmail.arguments.ActivateLicenceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.AddIssueMailArguments;
import com.nulabinc.backlogmail.arguments.AddSpaceMailArguments;
import com.nulabinc.backlogmail.arguments.AddSpaceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeContactMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeContactNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeLicenceFreeToFeeMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeLicenceMailArguments;
import com.nulabinc.backlogmail.arguments.ChangeLicenceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.ChangePaymentMailArguments;
import com.nulabinc.backlogmail.arguments.ChangePaymentNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.CommentMailArguments;
import com.nulabinc.backlogmail.arguments.CommentMailNotified;
import com.nulabinc.backlogmail.arguments.CommentMultiIssueMailArgument;
import com.nulabinc.backlogmail.arguments.CreatePageMailArguments;
import com.nulabinc.backlogmail.arguments.CreateUserMailArguments;
import com.nulabinc.backlogmail.arguments.DeleteSpaceMailArguments;
import com.nulabinc.backlogmail.arguments.DeleteSpaceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.DeleteSpaceRequestedMailArguments;
import com.nulabinc.backlogmail.arguments.DeleteSpaceRequestedNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.EndIssueMailArguments;
import com.nulabinc.backlogmail.arguments.EndMultiIssueMailArguments;
import com.nulabinc.backlogmail.arguments.ErrorNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.IPNMailArguments;
import com.nulabinc.backlogmail.arguments.IPNNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.IssuePostMailErrorMailArguments;
import com.nulabinc.backlogmail.arguments.MyReportMailArguments;
import com.nulabinc.backlogmail.arguments.PasswordReminderMailArguments;
import com.nulabinc.backlogmail.arguments.PullRequestMailArguments;
import com.nulabinc.backlogmail.arguments.SetAssignerMailArguments;
import com.nulabinc.backlogmail.arguments.SetAssignerMultiIssueMailArguments;
import com.nulabinc.backlogmail.arguments.SetupMailArguments;
import com.nulabinc.backlogmail.arguments.StarMailArguments;
import com.nulabinc.backlogmail.arguments.SummaryMailArguments;
import com.nulabinc.backlogmail.arguments.UpdateMultiIssueMailArguments;
import com.nulabinc.backlogmail.arguments.UpdatePageMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.impl.ActivateLicenceMailSender;
import com.nulabinc.backlogmail.sender.impl.ActivateLicenceNoticeMailSender;
import com.nulabinc.backlogmail.sender.impl.AddIssueMailSender;
import com.nulabinc.backlogmail.sender.impl.AddSpaceMailSender;
import com.nulabinc.backlogmail.sender.impl.AddSpaceNoticeMailSender;
import com.nulabinc.backlogmail.sender.impl.ChangeContactMailSender;
import com.nulabinc.backlogmail.sender.impl.ChangeContactNoticeMailSender;
import com.nulabinc.backlogmail.sender.impl.ChangeLicenceFreeToFeeMailSender;
import com.nulabinc.backlogmail.sender.impl.ChangeLicenceMailSender;
import com.nulabinc.backlogmail.sender.impl.ChangeLicenceNoticeMailSender;
import com.nulabinc.backlogmail.sender.impl.ChangePaymentMailSender;
import com.nulabinc.backlogmail.sender.impl.ChangePaymentNoticeMailSender;
import com.nulabinc.backlogmail.sender.impl.CommentMailNotifiedSender;
import com.nulabinc.backlogmail.sender.impl.CommentMailSender;
import com.nulabinc.backlogmail.sender.impl.CommentMultiIssueMailSender;
import com.nulabinc.backlogmail.sender.impl.CreatePageMailSender;
import com.nulabinc.backlogmail.sender.impl.CreateUserMailSender;
import com.nulabinc.backlogmail.sender.impl.DeleteSpaceMailSender;
import com.nulabinc.backlogmail.sender.impl.DeleteSpaceNotifiedMailSender;
import com.nulabinc.backlogmail.sender.impl.DeleteSpaceRequestedMailSender;
import com.nulabinc.backlogmail.sender.impl.DeleteSpaceRequestedNoticeMailSender;
import com.nulabinc.backlogmail.sender.impl.EndIssueMailSender;
import com.nulabinc.backlogmail.sender.impl.EndMultiIssueMailSender;
import com.nulabinc.backlogmail.sender.impl.ErrorNoticeMailSender;
import com.nulabinc.backlogmail.sender.impl.IPNMailSender;
import com.nulabinc.backlogmail.sender.impl.IPNNoticeMailSender;
import com.nulabinc.backlogmail.sender.impl.MyReportMailSender;
import com.nulabinc.backlogmail.sender.impl.PasswordReminderMailSender;
import com.nulabinc.backlogmail.sender.impl.PostIssueErrorMailSender;
import com.nulabinc.backlogmail.sender.impl.PullRequestMailSender;
import com.nulabinc.backlogmail.sender.impl.SetAssignerMailSender;
import com.nulabinc.backlogmail.sender.impl.SetAssignerMultiIssueMailSender;
import com.nulabinc.backlogmail.sender.impl.SetupMailSender;
import com.nulabinc.backlogmail.sender.impl.StarMailSender;
import com.nulabinc.backlogmail.sender.impl.SummaryMailSender;
import com.nulabinc.backlogmail.sender.impl.UpdateMultiIssueMailSender;
import com.nulabinc.backlogmail.sender.impl.UpdatePageMailSender;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

/**
 * Being final, the class cannot be subclassed, so a new mail kind is added here by a new field, a
 * constructor assignment and a new send overload.
 */
public final class BacklogMail {
  /**
   * Each field is final and must be assigned exactly once in the constructor; the compiler rejects
   * a new field the constructor leaves unassigned, which keeps declarations and assignments in
   * step. The class holds no mutable state of its own, so whether one instance can be shared
   * across threads depends only on the senders.
   */
  private final ActivateLicenceNoticeMailSender activateLicenceNoticeMailSender;
  private final ActivateLicenceMailSender activateLicenceMailSender;
  private final AddIssueMailSender addIssueMailSender;
  private final AddSpaceMailSender addSpaceMailSender;
  private final AddSpaceNoticeMailSender addSpaceNoticeMailSender;
  private final ChangeContactMailSender changeContactMailSender;
  private final ChangeContactNoticeMailSender changeContactNoticeMailSender;
  private final ChangeLicenceFreeToFeeMailSender changeLicenceFreeToFeeMailSender;
  private final ChangeLicenceMailSender changeLicenceMailSender;
  private final ChangeLicenceNoticeMailSender changeLicenceNoticeMailSender;
  private final ChangePaymentMailSender changePaymentMailSender;
  private final ChangePaymentNoticeMailSender changePaymentNoticeMailSender;
  private final CommentMailNotifiedSender commentMailNotifiedSender;
  private final CommentMailSender commentMailSender;
  private final CommentMultiIssueMailSender commentMultiIssueMailSender;
  private final CreatePageMailSender createPageMailSender;
  private final CreateUserMailSender createUserMailSender;
  private final DeleteSpaceMailSender deleteSpaceMailSender;
  private final DeleteSpaceNotifiedMailSender deleteSpaceNotifiedMailSender;
  private final DeleteSpaceRequestedMailSender deleteSpaceRequestedMailSender;
  private final DeleteSpaceRequestedNoticeMailSender deleteSpaceRequestedNoticeMailSender;
  private final EndIssueMailSender endIssueMailSender;
  private final EndMultiIssueMailSender endMultiIssueMailSender;
  private final ErrorNoticeMailSender errorNoticeMailSender;
  private final IPNMailSender ipnMailSender;
  private final IPNNoticeMailSender ipnNoticeMailSender;
  private final MyReportMailSender myReportMailSender;
  private final PasswordReminderMailSender passwordReminderMailSender;
  private final PostIssueErrorMailSender postIssueErrorMailSender;
  private final PullRequestMailSender pullRequestMailSender;
  private final SetAssignerMailSender setAssignerMailSender;
  private final SetAssignerMultiIssueMailSender setAssignerMultiIssueMailSender;
  private final SetupMailSender setupMailSender;
  private final StarMailSender starMailSender;
  private final SummaryMailSender summaryMailSender;
  private final UpdateMultiIssueMailSender updateMultiIssueMailSender;
  private final UpdatePageMailSender updatePageMailSender;

  /**
   * The six collaborators are not kept as fields; they are used only to build the factory, so
   * anything needing configuration, locale, assets, repository access, icons or the SendMailPro
   * transport reaches them through the senders.
   */
  public BacklogMail(SenderConfiguration configuration, ServerLocale serverLocale, AssetSupport assetSupport, RepositoryFacade repositoryFacade, IconManagement iconManagement, SendMailPro sendMailPro) {
    // The factory is a local variable and is dropped when the constructor returns; every factory
    // call happens here, so an exception from creating a sender surfaces from this constructor
    // rather than from a later send.
    MailSenderFactory factory = new MailSenderFactory(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    this.activateLicenceMailSender = factory.activateLicenceMailSender();
    this.activateLicenceNoticeMailSender = factory.activateLicenceNoticeMailSender();
    this.addIssueMailSender = factory.addIssueMailSender();
    this.addSpaceMailSender = factory.addSpaceMailSender();
    this.addSpaceNoticeMailSender = factory.addSpaceNoticeMailSender();
    this.changeContactMailSender = factory.changeContactMailSender();
    this.changeContactNoticeMailSender = factory.changeContactNoticeMailSender();
    this.changeLicenceFreeToFeeMailSender = factory.changeLicenceFreeToFeeMailSender();
    this.changeLicenceMailSender = factory.changeLicenceMailSender();
    this.changeLicenceNoticeMailSender = factory.changeLicenceNoticeMailSender();
    this.changePaymentMailSender = factory.changePaymentMailSender();
    this.changePaymentNoticeMailSender = factory.changePaymentNoticeMailSender();
    this.commentMailNotifiedSender = factory.commentMailNotifiedSender();
    this.commentMailSender = factory.commentMailSender();
    this.commentMultiIssueMailSender = factory.commentMultiIssueMailSender();
    this.createPageMailSender = factory.createPageMailSender();
    this.createUserMailSender = factory.createUserMailSender();
    this.deleteSpaceMailSender = factory.deleteSpaceMailSender();
    // The factory method and field are named deleteSpaceNotifiedMailSender, with Notified,
    // although the arguments type it later serves is DeleteSpaceNoticeMailArguments.
    this.deleteSpaceNotifiedMailSender = factory.deleteSpaceNotifiedMailSender();
    this.deleteSpaceRequestedMailSender = factory.deleteSpaceRequestedMailSender();
    this.deleteSpaceRequestedNoticeMailSender = factory.deleteSpaceRequestedNoticeMailSender();
    this.endIssueMailSender = factory.endIssueMailSender();
    this.endMultiIssueMailSender = factory.endMultiIssueMailSender();
    this.errorNoticeMailSender = factory.errorNoticeMailSender();
    this.ipnMailSender = factory.ipnMailSender();
    this.ipnNoticeMailSender = factory.ipnNoticeMailSender();
    this.myReportMailSender = factory.myReportMailSender();
    this.passwordReminderMailSender = factory.passwordReminderMailSender();
    // This sender serves IssuePostMailErrorMailArguments; the word order differs between the two
    // names.
    this.postIssueErrorMailSender = factory.postIssueErrorMailSender();
    this.pullRequestMailSender = factory.pullRequestMailSender();
    this.setAssignerMailSender = factory.setAssignerMailSender();
    this.setAssignerMultiIssueMailSender = factory.setAssignerMultiIssueMailSender();
    this.setupMailSender = factory.setupMailSender();
    this.starMailSender = factory.starMailSender();
    this.summaryMailSender = factory.summaryMailSender();
    this.updateMultiIssueMailSender = factory.updateMultiIssueMailSender();
    this.updatePageMailSender = factory.updatePageMailSender();
  }

  /**
   * Overload resolution uses the declared type of the expression passed in, so an untyped null
   * literal does not compile because it matches every overload; a null held in a typed variable is
   * forwarded unchanged to the sender.
   */
  public void send(ActivateLicenceNoticeMailArguments activateLicenceNoticeMailArguments) {
    this.activateLicenceNoticeMailSender.send(activateLicenceNoticeMailArguments);
  }


  /**
   * Notice and non-notice variants, as here and in the overload above, have separate argument
   * types and senders, so the caller chooses between them by which arguments class it builds.
   */
  public void send(ActivateLicenceMailArguments activateLicenceMailArguments) {
    this.activateLicenceMailSender.send(activateLicenceMailArguments);
  }


  /**
   * Any runtime exception thrown by the sender propagates straight to the caller, since no send
   * method catches anything; the void return means success is signalled only by returning
   * normally.
   */
  public void send(AddIssueMailArguments addIssueMailArguments) {
    this.addIssueMailSender.send(addIssueMailArguments);
  }


  /**
   * The sender field is final and set in the constructor, so it is null here only if the factory
   * returned null for it.
   */
  public void send(AddSpaceMailArguments addSpaceMailArguments) {
    this.addSpaceMailSender.send(addSpaceMailArguments);
  }

  public void send(AddSpaceNoticeMailArguments addSpaceNoticeMailArguments) {
    this.addSpaceNoticeMailSender.send(addSpaceNoticeMailArguments);
  }


  public void send(ChangeContactMailArguments changeContactMailArguments) {
    this.changeContactMailSender.send(changeContactMailArguments);
  }


  public void send(ChangeContactNoticeMailArguments changeContactNoticeMailArguments) {
    this.changeContactNoticeMailSender.send(changeContactNoticeMailArguments);
  }


  /**
   * The compiler picks the overload matching the variable's declared type, so the free-to-fee
   * arguments must be passed as ChangeLicenceFreeToFeeMailArguments to reach this sender rather
   * than the ChangeLicenceMailArguments one below.
   */
  public void send(ChangeLicenceFreeToFeeMailArguments changeLicenceFreeToFeeMailArguments) {
    this.changeLicenceFreeToFeeMailSender.send(changeLicenceFreeToFeeMailArguments);
  }


  public void send(ChangeLicenceMailArguments changeLicenceMailArguments) {
    this.changeLicenceMailSender.send(changeLicenceMailArguments);
  }


  public void send(ChangeLicenceNoticeMailArguments changeLicenceNoticeMailArguments) {
    this.changeLicenceNoticeMailSender.send(changeLicenceNoticeMailArguments);
  }


  public void send(ChangePaymentMailArguments changePaymentMailArguments) {
    this.changePaymentMailSender.send(changePaymentMailArguments);
  }


  public void send(ChangePaymentNoticeMailArguments changePaymentNoticeMailArguments) {
    this.changePaymentNoticeMailSender.send(changePaymentNoticeMailArguments);
  }


  /**
   * CommentMailNotified lacks the Arguments suffix used elsewhere but is dispatched the same way,
   * to commentMailNotifiedSender rather than to commentMailSender below.
   */
  public void send(CommentMailNotified commentMailNotified) {
    this.commentMailNotifiedSender.send(commentMailNotified);
  }


  public void send(CommentMailArguments commentMailArguments) {
    this.commentMailSender.send(commentMailArguments);
  }


  /**
   * The parameter type name is singular (CommentMultiIssueMailArgument), unlike other multi-issue
   * types such as EndMultiIssueMailArguments; callers must use that exact name.
   */
  public void send(CommentMultiIssueMailArgument commentMultiIssueMailArgument) {
    this.commentMultiIssueMailSender.send(commentMultiIssueMailArgument);
  }


  public void send(CreatePageMailArguments createPageMailArguments) {
    this.createPageMailSender.send(createPageMailArguments);
  }


  public void send(CreateUserMailArguments createUserMailArguments) {
    this.createUserMailSender.send(createUserMailArguments);
  }


  public void send(DeleteSpaceMailArguments deleteSpaceMailArguments) {
    this.deleteSpaceMailSender.send(deleteSpaceMailArguments);
  }

  /**
   * Routes to deleteSpaceNotifiedMailSender; the sender name uses Notified where the arguments
   * type uses Notice.
   */
  public void send(DeleteSpaceNoticeMailArguments deleteSpaceNoticeMailArguments) {
    this.deleteSpaceNotifiedMailSender.send(deleteSpaceNoticeMailArguments);
  }

  /**
   * Requested deletion has its own pair of types and senders, separate from the DeleteSpace and
   * DeleteSpaceNotice overloads above.
   */
  public void send(DeleteSpaceRequestedMailArguments deleteSpaceRequestedMailArguments) {
    this.deleteSpaceRequestedMailSender.send(deleteSpaceRequestedMailArguments);
  }

  public void send(DeleteSpaceRequestedNoticeMailArguments deleteSpaceRequestedNoticeMailArguments) {
    this.deleteSpaceRequestedNoticeMailSender.send(deleteSpaceRequestedNoticeMailArguments);
  }


  /**
   * EndIssueMailArguments and EndMultiIssueMailArguments below are separate overloads; choosing
   * between them is the caller's job, and nothing here inspects how many issues are involved.
   */
  public void send(EndIssueMailArguments endIssueMailArguments) {
    this.endIssueMailSender.send(endIssueMailArguments);
  }

  /**
   * The multi-issue variants (end, set assigner, update, comment) each take their own arguments
   * type and go to their own sender, separate from the single-issue overloads.
   */
  public void send(EndMultiIssueMailArguments endMultiIssueMailArguments) {
    this.endMultiIssueMailSender.send(endMultiIssueMailArguments);
  }


  public void send(ErrorNoticeMailArguments errorNoticeMailArguments) {
    this.errorNoticeMailSender.send(errorNoticeMailArguments);
  }


  /**
   * IPN and IPN notice mails follow the same notice and non-notice split as the licence, space,
   * contact and payment overloads.
   */
  public void send(IPNMailArguments ipnMailArguments) {
    this.ipnMailSender.send(ipnMailArguments);
  }


  public void send(IPNNoticeMailArguments ipnNoticeMailArguments) {
    this.ipnNoticeMailSender.send(ipnNoticeMailArguments);
  }


  /**
   * Like every overload here, this is a plain delegation: no validation, defaults or locale
   * handling happen in this class, so any such handling must come from the sender or the arguments
   * object.
   */
  public void send(MyReportMailArguments myReportMailArguments) {
    this.myReportMailSender.send(myReportMailArguments);
  }


  public void send(PasswordReminderMailArguments passwordReminderMailArguments) {
    this.passwordReminderMailSender.send(passwordReminderMailArguments);
  }


  /**
   * The arguments type reads IssuePostMailError while the sender reads PostIssueError; they belong
   * together despite the word order.
   */
  public void send(IssuePostMailErrorMailArguments issuePostMailErrorMailArguments) {
    this.postIssueErrorMailSender.send(issuePostMailErrorMailArguments);
  }


  public void send(PullRequestMailArguments pullRequestMailArguments) {
    this.pullRequestMailSender.send(pullRequestMailArguments);
  }


  /**
   * Single-issue assigner mail; SetAssignerMultiIssueMailArguments below goes to a different
   * sender even though both concern assignment.
   */
  public void send(SetAssignerMailArguments setAssignerMailArguments) {
    this.setAssignerMailSender.send(setAssignerMailArguments);
  }


  public void send(SetAssignerMultiIssueMailArguments setAssignerMultiIssueMailArguments) {
    this.setAssignerMultiIssueMailSender.send(setAssignerMultiIssueMailArguments);
  }


  public void send(SetupMailArguments setupMailArguments) {
    this.setupMailSender.send(setupMailArguments);
  }


  public void send(StarMailArguments starMailArguments) {
    this.starMailSender.send(starMailArguments);
  }


  public void send(SummaryMailArguments summaryMailArguments) {
    this.summaryMailSender.send(summaryMailArguments);
  }


  public void send(UpdateMultiIssueMailArguments updateMultiIssueMailArguments) {
    this.updateMultiIssueMailSender.send(updateMultiIssueMailArguments);
  }


  /**
   * A new mail kind needs a matching overload like this one as well as a field and constructor
   * assignment; without the overload, callers have no way to reach its sender.
   */
  public void send(UpdatePageMailArguments updatePageMailArguments) {
    this.updatePageMailSender.send(updatePageMailArguments);
  }
}
