/*
 * Sends a notice about a deleted space, built from the space's licence and the fields returned by
 * getEnquete(). send() creates a context with no recipient user and replaces line breaks in every
 * non-empty field value with a space. It then adds the licence, its type, the fields, the current
 * time and the overseas flag. Finally it builds one Mail with null space and user and sends it
 * through SendMailProUtil.sendMailsFast.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.DeleteSpaceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.domain.model.space.SpaceField;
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
import java.util.List;

import org.apache.velocity.VelocityContext;

/**
 * DeleteSpaceNotifiedMailSender
 *
 */
public class DeleteSpaceNotifiedMailSender
    extends SenderService implements Sender<DeleteSpaceNoticeMailArguments> {

  /** Template path */
  public static final String DEFAULT_TEMPLATE_PATH = "mail-deleteSpaceNotice.xml";
  /**
   * Can be replaced through the setter; send() reads it on each call.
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
  public DeleteSpaceNotifiedMailSender(SenderConfiguration configuration, ServerLocale serverLocale, final AssetSupport assetSupport,
      final RepositoryFacade repositoryFacade, final IconManagement iconManagement, final SendMailPro sendMailPro) {
    super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  @Override
  public void send(DeleteSpaceNoticeMailArguments deleteSpaceNoticeMailArguments) {
    // No recipient user is passed here, and buildMail below likewise receives null for both the
    // space and the user.
    VelocityContext context = createVelocityContext(deleteSpaceNoticeMailArguments.getSpace(), null, deleteSpaceNoticeMailArguments.getSpaceUrl());
    List<SpaceField> spaceFields = deleteSpaceNoticeMailArguments.getEnquete().list();
    for (SpaceField spaceField : spaceFields) {
      // Null and empty values are skipped. The others are rewritten through setValue on the
      // SpaceField objects that list() returned, so those objects keep the flattened text after
      // send() ends.
      if (spaceField.getValue() != null && spaceField.getValue().length() > 0) {
        // The alternation tries \r\n before a lone \r or \n, so a Windows line break becomes one
        // space rather than two. For example, "a\r\nb\nc" becomes "a b c".
        spaceField.setValue(spaceField.getValue().replaceAll("\\r\\n|\\r|\\n", " "));
      }
    }
    context.put("licence", deleteSpaceNoticeMailArguments.getSpace().getLicence());
    context.put("licenceType", deleteSpaceNoticeMailArguments.getSpace().getLicence().getLicenceType());
    context.put("spaceFields", spaceFields);
    context.put("now", deleteSpaceNoticeMailArguments.getNow());
    // configuration is the inherited field; its isOverseas() flag is passed to the template under
    // its own key.
    context.put("isOverseas", configuration.isOverseas());
    Mail mail = buildMail(templatePath, null, null, context);
    SendMailProUtil.sendMailsFast(getSendMailPro(), Arrays.asList(mail), null);
  }
}
