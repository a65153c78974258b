/*
 * Sends a project summary to a list of users. send gives sendProjectMail the recipients, the
 * template path, the space, a per-recipient context lambda, the consumer from the arguments, and a
 * header built from the space, project and space URL. Each context holds the limitTodayIssues and
 * limitOverIssues lists, each with its count, plus the current time, the project, the sending user
 * as owner and the recipient.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.SummaryMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ClockWrapper;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import org.apache.velocity.VelocityContext;

public class SummaryMailSender extends SenderService implements Sender<SummaryMailArguments> {

  public final static String DEFAULT_TEMPLATE_PATH = "mail-daySummary.xml";

  private String templatePath = DEFAULT_TEMPLATE_PATH;

  @Override
  public void setTemplatePath(String templatePath) {
    this.templatePath = templatePath;
  }

  @Override
  public String getTemplatePath() {
    return this.templatePath;
  }


  public SummaryMailSender(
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
  public void send(SummaryMailArguments summaryMailArguments) {

    super.sendProjectMail(
        summaryMailArguments.getSendToUsers(),
        this.templatePath,
        summaryMailArguments.getSpace(),
        (sendToUser) -> {

          VelocityContext context = createVelocityContext(
              summaryMailArguments.getSpace(),
              sendToUser,
              summaryMailArguments.getSpaceUrl()
          );

          context.put("owner", summaryMailArguments.getFromUser());
          // Each list is paired with a count taken from the arguments, not computed from the list
          // here.
          context.put("limitTodayIssues", summaryMailArguments.getLimitTodayIssues());
          context.put("countOfLimitTodayIssues", summaryMailArguments.getCountOfLimitTodayIssues());
          context.put("limitOverIssues", summaryMailArguments.getLimitOverIssues());
          context.put("countOfLimitOverIssues", summaryMailArguments.getCountOfLimitOverIssues());
          // ClockWrapper.now() is called inside the lambda, so each recipient's context gets the
          // time at which that context is built.
          context.put("today", ClockWrapper.now());
          context.put("project", summaryMailArguments.getProject());
          context.put("user", sendToUser);

          // Only the flag is added for HTML recipients; this mail puts no rendered body into the
          // context.
          if (this.isEnableHtmlUser(sendToUser)) {
            context.put("enableHtmlMail", true);
          }

          return context;

        },
        summaryMailArguments.getConsumer(),
        createMailHeader(
            summaryMailArguments.getSpace(),
            summaryMailArguments.getProject(),
            summaryMailArguments.getSpaceUrl()
        )
    );
  }
}
