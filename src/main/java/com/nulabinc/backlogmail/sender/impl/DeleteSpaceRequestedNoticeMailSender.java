/*
 * Sends a notice about a requested space deletion, combining the licence carried in the arguments
 * with the fields returned by getEnquete(). send() builds a context with no recipient user and
 * replaces line breaks in each non-empty field value with a space. It then adds the licence, its
 * type, the fields and the current time. Finally it builds one Mail with null space and user and
 * sends it through SendMailProUtil.sendMailsFast.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.DeleteSpaceRequestedNoticeMailArguments;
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
 * DeleteSpaceRequestedNoticeMailSender
 *
 */
public class DeleteSpaceRequestedNoticeMailSender
    extends SenderService implements Sender<DeleteSpaceRequestedNoticeMailArguments> {

  /** Template path */
  public static final String DEFAULT_TEMPLATE_PATH = "mail-deleteSpaceNotice.xml";
  /**
   * This default is the same template file as the deleted-space notice sender's, so both notices
   * render from it unless a setter changes one of them.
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
  public DeleteSpaceRequestedNoticeMailSender(final SenderConfiguration configuration, final ServerLocale serverLocale,
      final AssetSupport assetSupport, final RepositoryFacade repositoryFacade, final IconManagement iconManagement, final SendMailPro sendMailPro) {
    super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  @Override
  public void send(DeleteSpaceRequestedNoticeMailArguments deleteSpaceRequestedNoticeMailArguments) {
    VelocityContext context = createVelocityContext(deleteSpaceRequestedNoticeMailArguments.getSpace(), null, deleteSpaceRequestedNoticeMailArguments.getSpaceUrl());
    List<SpaceField> spaceFields = deleteSpaceRequestedNoticeMailArguments.getEnquete().list();
    // Values are changed in place through setValue on the SpaceField objects that list() returned;
    // null and empty values are left untouched.
    for (SpaceField spaceField : spaceFields) {
      if (spaceField.getValue() != null && spaceField.getValue().length() > 0) {
        // "x\r\ny" becomes "x y" because the \r\n alternative is tried first; a lone \r or \n also
        // becomes a single space.
        spaceField.setValue(spaceField.getValue().replaceAll("\\r\\n|\\r|\\n", " "));
      }
    }
    // The licence is read from the arguments object itself rather than from the space, and unlike
    // the deleted-space notice, no overseas flag is added.
    context.put("licence", deleteSpaceRequestedNoticeMailArguments.getLicence());
    context.put("licenceType", deleteSpaceRequestedNoticeMailArguments.getLicence().getLicenceType());
    context.put("spaceFields", spaceFields);
    context.put("now", deleteSpaceRequestedNoticeMailArguments.getNow());
    Mail mail = buildMail(templatePath, null, null, context);
    SendMailProUtil.sendMailsFast(getSendMailPro(), Arrays.asList(mail), null);
  }
}
