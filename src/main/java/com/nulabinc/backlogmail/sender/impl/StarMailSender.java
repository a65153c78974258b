/*
 * Sends a star notification to the single user named in the arguments. send passes sendStarMail
 * the sender, a one-element recipient list, the space, the icon user and the consumer from the
 * arguments, together with a lambda. The lambda builds each recipient's Velocity context with the
 * sender as owner, the recipient as user and the star mail data. It turns on HTML only for
 * recipients who enable HTML mail.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.StarMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import java.util.Arrays;

import org.apache.velocity.VelocityContext;

public class StarMailSender extends SenderService implements Sender<StarMailArguments> {

  public final static String DEFAULT_TEMPLATE_PATH = "mail-star.xml";

  private String templatePath = DEFAULT_TEMPLATE_PATH;

  @Override
  public void setTemplatePath(String templatePath) {
    this.templatePath = templatePath;
  }

  @Override
  public String getTemplatePath() {
    return this.templatePath;
  }

  public StarMailSender(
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
  public void send(StarMailArguments starMailArguments) {

    super.sendStarMail(
        starMailArguments.getFromUser(),
        Arrays.asList(starMailArguments.getUser()),
        this.templatePath,
        starMailArguments.getSpace(),
        starMailArguments.getIconUser(),
        (sendToUser) -> {

          VelocityContext context = createVelocityContext(
              starMailArguments.getSpace(),
              sendToUser,
              starMailArguments.getSpaceUrl()
          );

          context.put("owner", starMailArguments.getFromUser());
          context.put("user", sendToUser);
          context.put("starMail", starMailArguments.getStarMail());

          // No rendered body is put here; for HTML recipients only the enableHtmlMail flag is
          // added.
          if (this.isEnableHtmlUser(sendToUser)) {
            context.put("enableHtmlMail", true);
          }

          return context;
        },
        starMailArguments.getConsumer()
    );
  }
}
