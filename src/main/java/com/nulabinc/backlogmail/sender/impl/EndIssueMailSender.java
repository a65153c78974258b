/*
 * Sends per-recipient notification mail for an issue, with an optional comment. send() renders the
 * comment's content to HTML once and builds the mail headers once. It then calls the inherited
 * sendIssueMail with the sender, the recipients, the template path, the notified users, a
 * per-recipient context callback, the space, the headers and a local part made from the space and
 * the issue. The callback reuses the pre-rendered HTML, so rendering is not repeated for each
 * recipient.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.EndIssueMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.MailServiceUtil;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import java.util.Map;

import org.apache.velocity.VelocityContext;

/**
 * EndIssueMailSender
 *
 */
public class EndIssueMailSender
    extends SenderService implements Sender<EndIssueMailArguments> {

  /** Template path */
  public static final String DEFAULT_TEMPLATE_PATH = "mail-endIssue.xml";
  /**
   * Replaceable through the setter; send() passes the current value to sendIssueMail.
   */
  private String templatePath = DEFAULT_TEMPLATE_PATH;

  /**
   * Set template path
   * @param templatePath
   */
  @Override
  public void setTemplatePath(String templatePath) {
    this.templatePath = templatePath;
  }

  /**
   * Get template path
   * @return templatePath
   */
  @Override
  public String getTemplatePath() {
    return this.templatePath;
  }

  /**
   * Constructor
   * @param configuration
   * @param serverLocale
   * @param assetSupport
   * @param repositoryFacade
   * @param iconManagement
   * @param sendMailPro
   */
  public EndIssueMailSender(final SenderConfiguration configuration, final ServerLocale serverLocale,
      final AssetSupport assetSupport, final RepositoryFacade repositoryFacade, final IconManagement iconManagement, final SendMailPro sendMailPro) {
    super(configuration,serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  @Override
  public void send(EndIssueMailArguments endIssueMailArguments) {
    // With no comment this is the empty string, not null. The later null check therefore still
    // passes, and HTML recipients receive an empty renderedContent.
    String renderedHtmlContent = (endIssueMailArguments.getComment() == null) ? ""
        : renderForHtmlMail(endIssueMailArguments.getComment().getContent(), endIssueMailArguments.getSpace(), endIssueMailArguments.getProject(), endIssueMailArguments.getSpaceUrl());
    // The headers are built once from the space, the project and the space URL, and the same map
    // is shared by every recipient's mail.
    Map<String, String> header = createMailHeader(endIssueMailArguments.getSpace(), endIssueMailArguments.getProject(), endIssueMailArguments.getSpaceUrl());

    super.sendIssueMail(endIssueMailArguments.getFromUser(), endIssueMailArguments.getSendToUsers(), templatePath, endIssueMailArguments.getNotifiedUsers(), (sendToUser) -> {
      VelocityContext context = createVelocityContext(endIssueMailArguments.getSpace(), sendToUser, endIssueMailArguments.getSpaceUrl());
      // comment and choppedContent are added only when a comment exists, so templates must handle
      // their absence.
      if (endIssueMailArguments.getComment() != null) {
        context.put("comment", endIssueMailArguments.getComment());
        context.put("choppedContent", chopCommentContent(endIssueMailArguments.getComment()));
      }
      context.put("owner", endIssueMailArguments.getIssue().getUpdatedUser());
      context.put("issue", endIssueMailArguments.getIssue());
      context.put("user", sendToUser);
      // The reply-to address is computed per recipient from the space, that user, the issue and
      // the project.
      context.put("postCommentAddress", createReplyTo(endIssueMailArguments.getSpace(), sendToUser, endIssueMailArguments.getIssue(), endIssueMailArguments.getProject()));
      // Attribute entries are added only when the space's licence reports isAttribute().
      if (endIssueMailArguments.getSpace().getLicence().isAttribute()) {
        setupAttributeContext(endIssueMailArguments.getIssue(), context);
      }
      context.put("notifiedUsers", endIssueMailArguments.getNotifiedUsers());
      // The HTML entries are added only for recipients for whom isEnableHtmlUser is true. Other
      // recipients get a context without enableHtmlMail or renderedContent.
      if (isEnableHtmlUser(sendToUser) && renderedHtmlContent != null) {
        context.put("enableHtmlMail", true);
        context.put("renderedContent", renderedHtmlContent);
        if (endIssueMailArguments.getComment() != null) {
          // The changelog is converted inside the callback because the conversion takes the
          // recipient, the space and the project id together with the comment's changelog.
          context.put("changeLog4Html", convertChangeLogForHtmlMail(endIssueMailArguments.getComment().getChangelog(), endIssueMailArguments.getSpace(),
              sendToUser, endIssueMailArguments.getProject().getId()));
        }
      }
      return context;
    }, endIssueMailArguments.getSpace(), header, MailServiceUtil.createLocalPartForIssue(endIssueMailArguments.getSpace(), endIssueMailArguments.getIssue()), null);
  }
}
