/*
 * Sends a licence-activation notice that is not addressed to a space user. The Velocity context is
 * built once with a null user and filled with the licence, its type and the remarks. It is then
 * handed to sendNoticeMail together with an error message key and a locale. The locale is resolved
 * for the space with a null user, so only the space determines it.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ActivateLicenceNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import org.apache.velocity.VelocityContext;

public class ActivateLicenceNoticeMailSender
        extends SenderService
        implements Sender<ActivateLicenceNoticeMailArguments> {

    /**
     * Template location read by send. It starts as DEFAULT_TEMPLATE_PATH and changes only through
     * setTemplatePath.
     */
    private String templatePath;

    public static final String DEFAULT_TEMPLATE_PATH = "mail-activateLicenceNotice.xml";

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public ActivateLicenceNoticeMailSender(SenderConfiguration configuration, ServerLocale serverLocale
            , AssetSupport assetSupport, RepositoryFacade repositoryFacade, IconManagement iconManagement, SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
        this.templatePath = DEFAULT_TEMPLATE_PATH;
    }

    @Override
    public void send(final ActivateLicenceNoticeMailArguments activateLicenceNoticeMailArguments) {
        // The user argument is null, so the context carries only space-level data. No
        // per-recipient callback is involved, unlike the user-facing senders.
        VelocityContext context = super.createVelocityContext(
                activateLicenceNoticeMailArguments.getSpace(),
                null,
                activateLicenceNoticeMailArguments.getSpaceUrl()
        );

        context.put("licence", activateLicenceNoticeMailArguments.getLicence());
        context.put("licenceType", activateLicenceNoticeMailArguments.getLicenceType());
        context.put("remarks", activateLicenceNoticeMailArguments.getRemarks());
        // "err.sendmail.activateLicenceNotice" is a message key passed to sendNoticeMail with the
        // template and context. localeContextFactory is not declared here and comes from
        // SenderService.
        super.sendNoticeMail(
                templatePath,
                context,
                "err.sendmail.activateLicenceNotice",
                localeContextFactory.getLocaleContext(
                        activateLicenceNoticeMailArguments.getSpace(),
                        null
                ).getLocale()
        );
    }

}
