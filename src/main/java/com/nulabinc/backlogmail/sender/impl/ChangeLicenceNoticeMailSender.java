/*
 * Sends one notice mail about a space's licence change, not one mail per recipient. send builds a
 * Velocity context from the space, its owner and the space URL, adds the licence, the old and new
 * licence types and the remarks, and passes the context to the inherited sendNoticeMail along with
 * the template path and an error message key. The locale comes from the inherited
 * localeContextFactory, resolved for the same space and owner. templatePath starts at
 * DEFAULT_TEMPLATE_PATH and changes only through setTemplatePath, so each send uses the path that
 * was set last.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ChangeLicenceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import org.apache.velocity.VelocityContext;

public class ChangeLicenceNoticeMailSender extends SenderService implements Sender<ChangeLicenceNoticeMailArguments> {

    public static final String DEFAULT_TEMPLATE_PATH = "mail-changeLicenceNotice.xml";

    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return templatePath;
    }

    public ChangeLicenceNoticeMailSender(SenderConfiguration configuration, ServerLocale serverLocale,
            AssetSupport assetSupport, RepositoryFacade repositoryFacade, IconManagement iconManagement,
            SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(ChangeLicenceNoticeMailArguments changeLicenceNoticeMailArguments) {
        VelocityContext context = createVelocityContext(changeLicenceNoticeMailArguments.getSpace(),
                changeLicenceNoticeMailArguments.getSpace().getOwner(),
                changeLicenceNoticeMailArguments.getSpaceUrl());
        // The keys differ from the getter names: getFrom is stored as oldLicenceType and getTo as
        // licenceType. A template that reads these entries depends on these exact key names.
        context.put("licence", changeLicenceNoticeMailArguments.getLicence());
        context.put("oldLicenceType", changeLicenceNoticeMailArguments.getFrom());
        context.put("licenceType", changeLicenceNoticeMailArguments.getTo());
        context.put("remarks", changeLicenceNoticeMailArguments.getRemarks());
        // The error key names this mail type. The locale is resolved for the space owner, the same
        // user the context was built for.
        sendNoticeMail(this.templatePath, context, "err.sendmail.changeLicenceNotice",
                localeContextFactory.getLocaleContext(changeLicenceNoticeMailArguments.getSpace(),
                        changeLicenceNoticeMailArguments.getSpace().getOwner()).getLocale());
    }
}
