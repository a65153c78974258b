/*
 * Sends a contact-change notice that is not tied to a space user. The context is built once with a
 * null user and given the new contact and the changelog. buildMail turns it into one Mail, which
 * SendMailProUtil.sendMailsFast sends through the inherited SendMailPro.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ChangeContactNoticeMailArguments;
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

public class ChangeContactNoticeMailSender
        extends SenderService
        implements Sender<ChangeContactNoticeMailArguments> {

    /**
     * Template location handed to buildMail. It starts as DEFAULT_TEMPLATE_PATH and is replaced
     * only through setTemplatePath.
     */
    private String templatePath;

    public static final String DEFAULT_TEMPLATE_PATH = "mail-changeContactNotice.xml";

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public ChangeContactNoticeMailSender(
            SenderConfiguration configuration,
            ServerLocale serverLocale,
            AssetSupport assetSupport,
            RepositoryFacade repositoryFacade,
            IconManagement iconManagement,
            SendMailPro sendMailPro
    ) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
        this.templatePath = DEFAULT_TEMPLATE_PATH;
    }

    @Override
    public void send(final ChangeContactNoticeMailArguments changeCotactNoticeMailArguments) {
        // With a null user there is no per-recipient context and no HTML check, and the same
        // context serves the single mail.
        VelocityContext context = super.createVelocityContext(
                changeCotactNoticeMailArguments.getSpace(),
                null,
                changeCotactNoticeMailArguments.getSpaceUrl()
        );

        context.put("contact", changeCotactNoticeMailArguments.getContact());
        context.put("oldContact", changeCotactNoticeMailArguments.getChangelog());

        // Exactly one Mail is built per send. Arrays.asList wraps it so that the list-based
        // sendMailsFast can send it.
        Mail mail = super.buildMail(templatePath, null, null, context);
        SendMailProUtil.sendMailsFast(
                super.getSendMailPro(),
                Arrays.asList(mail),
                null
        );
    }

}
