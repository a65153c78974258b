/*
 * Builds mail sender objects from one shared set of six collaborators: configuration, server
 * locale, asset support, repository facade, icon management and the SendMailPro transport. The
 * constructor stores them once. Every accessor method passes all six, in the same fixed order, to
 * a sender constructor and returns a new instance on each call. The factory keeps no other state,
 * so senders obtained from one factory share only these collaborator objects by reference and
 * never any per-sender state.
 */
package com.nulabinc.backlogmail.sender;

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
 * Final, so no subclass can add or override accessors; a new sender type is reachable only once a
 * method for it that passes the same six arguments exists here.
 */
public final class MailSenderFactory {

  /**
   * None of the six fields is reassigned after construction, so every sender made by this factory
   * sees the same instances for its whole life.
   */
  private final SenderConfiguration configuration;
  private final ServerLocale serverLocale;
  private final AssetSupport assetSupport;
  private final RepositoryFacade repositoryFacade;
  private final IconManagement iconManagement;
  /**
   * The mail transport is handed to every sender as one shared object, so any state it keeps is
   * common to all senders made here.
   */
  private final SendMailPro sendMailPro;

  /**
   * The arguments are stored without checks, so a null collaborator is accepted here and only
   * shows up when a created sender uses it.
   */
  public MailSenderFactory(SenderConfiguration configuration, ServerLocale serverLocale,
                           AssetSupport assetSupport, RepositoryFacade repositoryFacade, IconManagement iconManagement, SendMailPro sendMailPro) {
    this.configuration = configuration;
    this.serverLocale = serverLocale;
    this.assetSupport = assetSupport;
    this.repositoryFacade = repositoryFacade;
    this.iconManagement = iconManagement;
    this.sendMailPro = sendMailPro;
  }

  /**
   * A new object is built on every call rather than cached, so two calls return distinct senders
   * built from identical collaborators.
   */
  public ActivateLicenceMailSender activateLicenceMailSender() {
    // Every accessor below passes these same six arguments in this order; a sender whose
    // constructor needs anything else cannot follow this pattern unchanged.
    return new ActivateLicenceMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /**
   * This is a separate type from the licence sender above, but both receive identical
   * collaborators, so any difference between them lies in the sender classes themselves.
   */
  public ActivateLicenceNoticeMailSender activateLicenceNoticeMailSender() {
    return new ActivateLicenceNoticeMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public AddIssueMailSender addIssueMailSender() {
    return new AddIssueMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public AddSpaceMailSender addSpaceMailSender() {
    return new AddSpaceMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public AddSpaceNoticeMailSender addSpaceNoticeMailSender() {
    return new AddSpaceNoticeMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public ChangeContactMailSender changeContactMailSender() {
    return new ChangeContactMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public ChangeContactNoticeMailSender changeContactNoticeMailSender() {
    return new ChangeContactNoticeMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /**
   * Like every accessor, this does no selection or branching: the caller picks the sender type by
   * choosing which method to call.
   */
  public ChangeLicenceFreeToFeeMailSender changeLicenceFreeToFeeMailSender() {
    return new ChangeLicenceFreeToFeeMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public ChangeLicenceMailSender changeLicenceMailSender() {
    return new ChangeLicenceMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public ChangeLicenceNoticeMailSender changeLicenceNoticeMailSender() {
    return new ChangeLicenceNoticeMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public ChangePaymentMailSender changePaymentMailSender() {
    return new ChangePaymentMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public ChangePaymentNoticeMailSender changePaymentNoticeMailSender() {
    return new ChangePaymentNoticeMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /**
   * The method name follows the class name as it stands (commentMailNotifiedSender for
   * CommentMailNotifiedSender), as every accessor here does.
   */
  public CommentMailNotifiedSender commentMailNotifiedSender() {
    return new CommentMailNotifiedSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public CommentMailSender commentMailSender() {
    return new CommentMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /**
   * The multi-issue variants (comment, end, set assigner, update) each have their own accessor and
   * class; none is derived from or wraps the single-issue sender.
   */
  public CommentMultiIssueMailSender commentMultiIssueMailSender() {
    return new CommentMultiIssueMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public CreatePageMailSender createPageMailSender() {
    return new CreatePageMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public CreateUserMailSender createUserMailSender() {
    return new CreateUserMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /**
   * Four delete-space sender types are built here (plain, notified, requested and requested
   * notice), each a separate class constructed the same way.
   */
  public DeleteSpaceMailSender deleteSpaceMailSender() {
    return new DeleteSpaceMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public DeleteSpaceNotifiedMailSender deleteSpaceNotifiedMailSender() {
    return new DeleteSpaceNotifiedMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public DeleteSpaceRequestedMailSender deleteSpaceRequestedMailSender() {
    return new DeleteSpaceRequestedMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public DeleteSpaceRequestedNoticeMailSender deleteSpaceRequestedNoticeMailSender() {
    return new DeleteSpaceRequestedNoticeMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public EndIssueMailSender endIssueMailSender() {
    return new EndIssueMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public EndMultiIssueMailSender endMultiIssueMailSender() {
    return new EndMultiIssueMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public ErrorNoticeMailSender errorNoticeMailSender() {
    return new ErrorNoticeMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /**
   * The all-capitals class prefix is lowercased in the method name (ipnMailSender for
   * IPNMailSender), and the notice variant below uses the same rule.
   */
  public IPNMailSender ipnMailSender() {
    return new IPNMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public IPNNoticeMailSender ipnNoticeMailSender() {
    return new IPNNoticeMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public MyReportMailSender myReportMailSender() {
    return new MyReportMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public PasswordReminderMailSender passwordReminderMailSender() {
    return new PasswordReminderMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public PostIssueErrorMailSender postIssueErrorMailSender() {
    return new PostIssueErrorMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /**
   * The pull request sender receives the same repository facade as the others; this factory
   * prepares nothing specific for it.
   */
  public PullRequestMailSender pullRequestMailSender() {
    return new PullRequestMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public SetAssignerMailSender setAssignerMailSender() {
    return new SetAssignerMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public SetAssignerMultiIssueMailSender setAssignerMultiIssueMailSender() {
    return new SetAssignerMultiIssueMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public SetupMailSender setupMailSender() {
    return new SetupMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public StarMailSender starMailSender() {
    return new StarMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public SummaryMailSender summaryMailSender() {
    return new SummaryMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  public UpdateMultiIssueMailSender updateMultiIssueMailSender() {
    return new UpdateMultiIssueMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /**
   * The factory offers no generic lookup by name or type, so callers must reach each sender
   * through its own typed method.
   */
  public UpdatePageMailSender updatePageMailSender() {
    return new UpdatePageMailSender(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }
}
