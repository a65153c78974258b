/*
 * Sends a space-creation notice that has no user recipient. One Velocity context is built with a
 * null user and filled with the licence, the licence type, the remarks and the space fields.
 * buildMail turns it into a Mail, which SendMailProUtil.sendMailsFast then sends through the
 * SendMailPro held by SenderService.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.AddSpaceNoticeMailArguments;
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

public class AddSpaceNoticeMailSender
        extends SenderService
        implements Sender<AddSpaceNoticeMailArguments> {

    /**
     * Template location consumed by buildMail. It is initialised to DEFAULT_TEMPLATE_PATH and can
     * be changed through setTemplatePath.
     */
    private String templatePath;

    public static final String DEFAULT_TEMPLATE_PATH = "mail-addSpaceNotice.xml";

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public AddSpaceNoticeMailSender(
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
    public void send(final AddSpaceNoticeMailArguments addSpaceNoticeMailArguments) {
        // The user argument is null, so the context holds only space-level data and one mail is
        // built for the whole notice.
        VelocityContext context = super.createVelocityContext(
                addSpaceNoticeMailArguments.getSpace(),
                null,
                addSpaceNoticeMailArguments.getSpaceUrl()
        );

        context.put("licence", addSpaceNoticeMailArguments.getLicence());
        context.put("licenceType", addSpaceNoticeMailArguments.getLicenceType());
        context.put("remarks", addSpaceNoticeMailArguments.getRemarks());
        context.put("spaceFields", addSpaceNoticeMailArguments.getSpaceFields());

        // Only one Mail is built per send. Arrays.asList wraps it in a one-element list for
        // sendMailsFast, which also receives the inherited SendMailPro and a null third argument.
        Mail mail = super.buildMail(templatePath, null, null, context);
        SendMailProUtil.sendMailsFast(
                super.getSendMailPro(),
                Arrays.asList(mail),
                null
        );
    }

}
