/*
 * Builds and sends one mail about a space deletion. send() fills a Velocity context for the
 * space's owner and builds a single Mail from the template path, the space and the owner taken
 * from the arguments. It then hands that Mail to SendMailProUtil.sendMailsFast. No per-recipient
 * callback runs here, so each call produces exactly one mail.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.DeleteSpaceMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.Mail;
import com.ozacc.mail.SendMailPro;
import com.ozacc.mail.SendMailProUtil;

import java.util.Arrays;

import org.apache.velocity.VelocityContext;

/**
 * DeleteSpaceMailSender
 *
 */
public class DeleteSpaceMailSender
    extends SenderService implements Sender<DeleteSpaceMailArguments> {

  /** Template path */
  public static final String DEFAULT_TEMPLATE_PATH = "mail-deleteSpace.xml";
  /**
   * Starts at the deletion template; the setter can point it elsewhere before send() runs.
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
  public DeleteSpaceMailSender(SenderConfiguration configuration, ServerLocale serverLocale, final AssetSupport assetSupport,
      final RepositoryFacade repositoryFacade, final IconManagement iconManagement, final SendMailPro sendMailPro) {
    super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  @Override
  public void send(DeleteSpaceMailArguments deleteSpaceMailArguments) {
    // The context is built for the owner read from the space. buildMail below receives the owner
    // from the arguments object instead, so the two come from different getters.
    VelocityContext context = createVelocityContext(deleteSpaceMailArguments.getSpace(), deleteSpaceMailArguments.getSpace().getOwner(), deleteSpaceMailArguments.getSpaceUrl());
    context.put("owner", deleteSpaceMailArguments.getSpace().getOwner());
    Mail mail = buildMail(templatePath, deleteSpaceMailArguments.getSpace(), deleteSpaceMailArguments.getOwner(), context);
    // The Mail is wrapped in a one-element list because sendMailsFast takes a list; the third
    // argument is passed as null.
    SendMailProUtil.sendMailsFast(getSendMailPro(), Arrays.asList(mail), null);
  }
}
