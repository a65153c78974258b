/*
 * Sends one mail about a space deletion request. send() builds a context for the space's owner and
 * adds that owner. When the licence has a payment value, it also adds the Payment object made from
 * that value. It then builds a single Mail from the template path, the space and the owner from
 * the arguments, and sends it through SendMailProUtil.sendMailsFast.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.DeleteSpaceRequestedMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.domain.model.licence.Payment;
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
 * DeleteSpaceRequestedMailSender
 *
 */
public class DeleteSpaceRequestedMailSender
    extends SenderService implements Sender<DeleteSpaceRequestedMailArguments> {

  /** Template path */
  public static final String DEFAULT_TEMPLATE_PATH = "mail-deleteSpaceRequested.xml";
  /**
   * Defaults to the deletion-request template and can be replaced through the setter before send()
   * runs.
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
  public DeleteSpaceRequestedMailSender(SenderConfiguration configuration, ServerLocale serverLocale, final AssetSupport assetSupport,
      final RepositoryFacade repositoryFacade, final IconManagement iconManagement, final SendMailPro sendMailPro) {
    super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  @Override
  public void send(DeleteSpaceRequestedMailArguments deleteSpaceRequestedMailArguments) {
    VelocityContext context = createVelocityContext(deleteSpaceRequestedMailArguments.getSpace(), deleteSpaceRequestedMailArguments.getSpace().getOwner()
        , deleteSpaceRequestedMailArguments.getSpaceUrl());
    context.put("owner", deleteSpaceRequestedMailArguments.getSpace().getOwner());
    // Payment.valueOf is reached only with a non-null value; without a payment, the "payment" key
    // is left out of the context entirely.
    if (deleteSpaceRequestedMailArguments.getSpace().getLicence().getPayment() != null) {
      context.put("payment", Payment.valueOf(deleteSpaceRequestedMailArguments.getSpace().getLicence().getPayment()));
    }
    // buildMail gets the owner from the arguments object, while the context above used the owner
    // read from the space.
    Mail mail = buildMail(templatePath, deleteSpaceRequestedMailArguments.getSpace(), deleteSpaceRequestedMailArguments.getOwner(), context);
    // The single Mail goes out as a one-element list, with null as the third argument to
    // sendMailsFast.
    SendMailProUtil.sendMailsFast(getSendMailPro(), Arrays.asList(mail), null);
  }
}
