/*
 * Sends the mail for a newly added user. send() passes that user as the only recipient to the
 * inherited sendNoIconMail, together with the template path and the space. It also passes a
 * callback that fills a Velocity context for the recipient it is given. The template path starts
 * at the default and can be replaced through the setter; send() reads the field each time it runs.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.CreateUserMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.DateUtil;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import java.util.Arrays;

import org.apache.velocity.VelocityContext;

/**
 * CreateUserMailSender
 *
 */
public class CreateUserMailSender
    extends SenderService implements Sender<CreateUserMailArguments> {

  /** Template path */
  public static final String DEFAULT_TEMPLATE_PATH = "mail-addUser.xml";
  /**
   * This is a mutable value per instance, and send() uses whatever the setter last stored, so a
   * change made between two calls affects the next mail.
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
  public CreateUserMailSender(final SenderConfiguration configuration, ServerLocale serverLocale, final AssetSupport assetSupport,
      final RepositoryFacade repositoryFacade, final IconManagement iconManagement, final SendMailPro sendMailPro) {
    super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  /**
   * The callback adds the user, the owner and the password to the context and always turns on HTML
   * mail. The remaining trial days are added only when the space's licence is a trial, so the
   * template must cope with that key being absent.
   */
  @Override
  public void send(CreateUserMailArguments createUserMailArguments) {
    // Arrays.asList builds a fixed-size list of one element, so the new user is the only recipient
    // handed to sendNoIconMail.
    sendNoIconMail(Arrays.asList(createUserMailArguments.getUser()), templatePath, createUserMailArguments.getSpace(), (sendToUser) -> {
      VelocityContext context = createVelocityContext(createUserMailArguments.getSpace(), sendToUser, createUserMailArguments.getSpaceUrl());
      context.put("user", createUserMailArguments.getUser());
      context.put("owner", createUserMailArguments.getOwner());
      context.put("password", createUserMailArguments.getPassword());
      if (createUserMailArguments.getSpace().getLicence().isTrial()) {
        final int days = DateUtil.daysBetween(createUserMailArguments.getNow(), createUserMailArguments.getSpace().getLicence().getTrialExpiryDate());
        context.put("trialRemainingDays", days);
      }
      context.put("enableHtmlMail", true);
      return context;
    });
  }
}
