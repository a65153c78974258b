/*
 * Sends pull request notification mails, picking the body text by event type and building one
 * Velocity context per recipient. send first prepares the values shared by all recipients: the
 * HTML rendering of the body, the chopped comment and description, and the mail header. It then
 * hands sendPullRequestMail a lambda that adds the shared values plus recipient-specific ones to
 * each recipient's context. For an UPDATED event, the type becomes ASSIGNED when the recipient is
 * the newly set assignee. HTML fields are added only for recipients who accept HTML mail.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.PullRequestMailArguments;
import com.nulabinc.backlogmail.arguments.PullRequestMailType;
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
import java.util.Objects;

import org.apache.velocity.VelocityContext;

public class PullRequestMailSender extends SenderService implements Sender<PullRequestMailArguments> {

  public final static String DEFAULT_TEMPLATE_PATH = "mail-pullRequest.xml";

  private String templatePath = DEFAULT_TEMPLATE_PATH;

  @Override
  public void setTemplatePath(String templatePath) {
    this.templatePath = templatePath;
  }

  @Override
  public String getTemplatePath() {
    return this.templatePath;
  }

  public PullRequestMailSender(
      SenderConfiguration configuration,
      ServerLocale serverLocale,
      AssetSupport assetSupport,
      RepositoryFacade repositoryFacade,
      IconManagement iconManagement,
      SendMailPro sendMailPro
  ) {
    super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /*
   * 送信
   */
  @Override
  public void send(PullRequestMailArguments args) {

    // ADDED uses the pull request description. Any other type uses the comment content when a
    // comment exists and otherwise stays empty; for example, UPDATED without a comment renders "".
    String content = "";
    if (args.getType() == PullRequestMailType.ADDED) {
      content = args.getPullRequest().getDescription();
    } else if (args.getComment() != null) {
      content = args.getComment().getContent();
    }

    // Rendered once outside the lambda, so every recipient reuses the same HTML.
    String renderedHtmlContent = renderForHtmlMail(content, args.getSpace(),
        args.getProject(), args.getSpaceUrl());
    String choppedContent = chopPullRequestCommentContent(args.getComment());
    String choppedDescription = chopPullRequestDescription(args.getPullRequest());
    Map<String, String> header = createMailHeader(
        args.getSpace(),
        args.getProject(),
        args.getSpaceUrl()
    );

    super.sendPullRequestMail(
        args.getFromUser(),
        args.getSendToUsers(),
        this.templatePath,
        args.getNotifiedUsers(),
        (sendToUser) -> {

          // Each recipient gets a context from createVelocityContext built with the space, that
          // recipient and the space URL.
          VelocityContext context = createVelocityContext(
              args.getSpace(),
              sendToUser,
              args.getSpaceUrl()
          );

          // comment and choppedContent are set only when a comment exists, so templates must cope
          // with their absence, as in an ADDED mail without a comment.
          if (args.getComment() != null) {
            context.put("comment", args.getComment());
            context.put("choppedContent", choppedContent);
          }
          context.put("owner", args.getFromUser());
          context.put("pullRequest", args.getPullRequest());
          context.put("project", args.getProject());
          context.put("createdUser", args.getCreatedUser());
          context.put("updatedUser", args.getUpdatedUser());
          context.put("user", sendToUser);
          context.put("notifiedUsers", args.getNotifiedUsers());
          context.put("choppedDescription", choppedDescription);
          // UserIDでアサインユーザー一致判定
          boolean isAssigner = false;
          // For UPDATED only, the recipient counts as assignee when the current assigner id equals
          // their id and differs from the original's. With original assigner 5, current 7 and
          // recipient 7 the result is true; if the original was also 7 it is false. Objects.equals
          // lets null ids compare without throwing.
          if (args.getType().equals(PullRequestMailType.UPDATED)) {
            isAssigner = Objects.equals(args.getPullRequest().getAssignerId(), sendToUser.getId());
            if (isAssigner) {
              isAssigner = !Objects.equals(args.getPullRequest().getAssignerId(), args.getOriginal().getAssignerId());
            }
          }
          // A newly assigned recipient sees ASSIGNED; every other recipient sees the event's own
          // type string.
          context.put("type", isAssigner && args.getType().equals(PullRequestMailType.UPDATED) ? PullRequestMailType.ASSIGNED.getType() : args.getType().getType());

          // Rendered HTML goes only to users who enabled HTML mail. Everyone else, and a body that
          // renders to null, gets the plain template.
          if (this.isEnableHtmlUser(sendToUser) && renderedHtmlContent != null) {
            context.put("enableHtmlMail", true);
            context.put("renderedContent", renderedHtmlContent);
          }

          return context;
        },
        args.getSpace(),
        header,
        MailServiceUtil.createLocalPartForPullRequest(
            args.getSpace(),
            args.getProject(),
            args.getPullRequest()
        )
    );
  }
}
