/*
 * Mails a notice about a failure. send() prints the throwable's stack trace into a string. It then
 * puts the throwable, that text and the method from the arguments into a context built for the
 * space with no user. That context goes to the inherited sendNoticeMail along with a message key
 * and the locale resolved for the space. Both writers are closed in a finally block whether or not
 * sending throws.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ErrorNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;
import org.apache.velocity.VelocityContext;

/**
 * ErrorNoticeMailSender
 *
 */
public class ErrorNoticeMailSender extends SenderService implements Sender<ErrorNoticeMailArguments> {

  /** Template path */
  public static final String DEFAULT_TEMPLATE_PATH = "mail-errorNotice.xml";
  /**
   * Replaceable through the setter; send() passes the current value to sendNoticeMail.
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
  public ErrorNoticeMailSender(SenderConfiguration configuration, ServerLocale serverLocale, final AssetSupport assetSupport,
      final RepositoryFacade repositoryFacade, final IconManagement iconManagement, final SendMailPro sendMailPro) {
    super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
  }

  @Override
  public void send(ErrorNoticeMailArguments errorNoticeMailArguments) {
    StringWriter writer = null;
    PrintWriter printWriter = null;
    try {
      writer = new StringWriter();
      printWriter = new PrintWriter(writer);
      // printStackTrace writes into the PrintWriter, which forwards to the StringWriter. Both are
      // flushed before writer.toString() is read so that no buffered text is left out.
      errorNoticeMailArguments.getT().printStackTrace(printWriter);
      writer.flush();
      printWriter.flush();

      VelocityContext context = createVelocityContext(errorNoticeMailArguments.getSpace(), null, errorNoticeMailArguments.getSpaceUrl());
      context.put("throwable", errorNoticeMailArguments.getT());
      context.put("stackTrace", writer.toString());
      context.put("method", errorNoticeMailArguments.getMethod());
      // The locale comes from localeContextFactory, which is asked with the space and a null user,
      // so no recipient enters the lookup.
      sendNoticeMail(templatePath, context, "err.sendmail.errorNotice", localeContextFactory.getLocaleContext(errorNoticeMailArguments.getSpace(), null).getLocale());
    } finally {
      // closeQuietly ignores errors on close, so cleanup does not replace an exception thrown
      // while sending.
      IOUtils.closeQuietly(writer);
      IOUtils.closeQuietly(printWriter);
    }
  }
}
