/*
 * Sends per-recipient notification mail for one change applied to several issues at once. The
 * comment text is taken from the changelog's comment property and rendered to HTML once. The
 * headers are built from the first issue's project. sendIssueMail then calls the callback for each
 * recipient to fill the context with the project, the issue list, the changelog and the user who
 * made the update. The first issue also supplies the project key and the mail local part.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.EndMultiIssueMailArguments;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.VelocityContext;

/**
 * EndMultiIssueMailSender
 *
 */
public class EndMultiIssueMailSender extends SenderService implements Sender<EndMultiIssueMailArguments> {

  /** Template path */
  public static final String DEFAULT_TEMPLATE_PATH = "mail-multiUpdate-endIssue.xml";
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
  public EndMultiIssueMailSender(final SenderConfiguration configuration, final ServerLocale serverLocale,
      final AssetSupport assetSupport, final RepositoryFacade repositoryFacade, final IconManagement iconManagement, final SendMailPro sendMailPro) {
    super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  @Override
  public void send(EndMultiIssueMailArguments endMultiIssueMailArguments) {
    // When the changelog has no comment property this is "", and that empty string is still passed
    // to renderForHtmlMail below.
    String comment = endMultiIssueMailArguments.getChangelog().hasProperty("comment") ? endMultiIssueMailArguments.getChangelog().getProperty("comment").getNewValue() : "";
    String renderedHtmlContent = renderForHtmlMail(comment, endMultiIssueMailArguments.getSpace(), endMultiIssueMailArguments.getProject(), endMultiIssueMailArguments.getSpaceUrl());
    // The headers use the first issue's project, while the context's "project" entry comes from
    // getProject(); these are separate getters.
    Map<String, String> header = createMailHeader(endMultiIssueMailArguments.getSpace(), endMultiIssueMailArguments.getFirstIssue().getProject(), endMultiIssueMailArguments.getSpaceUrl());

    // null takes the notified-users slot, and the callback adds no notifiedUsers key.
    super.sendIssueMail(endMultiIssueMailArguments.getFromUser(), endMultiIssueMailArguments.getSendToUsers(), templatePath, null, (sendToUser) -> {
      VelocityContext context = createVelocityContext(endMultiIssueMailArguments.getSpace(), sendToUser, endMultiIssueMailArguments.getSpaceUrl());
      // StringUtils.isEmpty is true for both null and "", so the comment key is set only for a
      // non-empty comment.
      if (!StringUtils.isEmpty(comment)) {
        context.put("comment", comment);
      }
      context.put("project", endMultiIssueMailArguments.getProject());
      context.put("projectKey", endMultiIssueMailArguments.getFirstIssue().getProject().getKey());
      context.put("owner", endMultiIssueMailArguments.getUpdatedUser());
      context.put("issueList", endMultiIssueMailArguments.getIssues());
      context.put("user", sendToUser);
      context.put("change", endMultiIssueMailArguments.getChangelog());
      // For HTML recipients the changelog goes into changeLog4Html unchanged, with no per-user
      // conversion. renderedContent is added even when the comment was empty.
      if (isEnableHtmlUser(sendToUser)) {
        context.put("enableHtmlMail", true);
        context.put("renderedContent", renderedHtmlContent);
        context.put("changeLog4Html", endMultiIssueMailArguments.getChangelog());
      }
      return context;
    }, endMultiIssueMailArguments.getSpace(), header, MailServiceUtil.createLocalPartForIssue(endMultiIssueMailArguments.getSpace(), endMultiIssueMailArguments.getFirstIssue()), null);
  }
}
