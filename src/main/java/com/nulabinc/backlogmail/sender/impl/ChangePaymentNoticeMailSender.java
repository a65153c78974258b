/*
 * Sends a single notice mail about a payment change request in a space. The notice is not
 * addressed to any user taken from the arguments. send builds a Velocity context with a null user,
 * adds the request and the old and new Payment values derived from it, and passes the context to
 * the inherited sendNoticeMail with the template path and an error message key. Both the context
 * and the locale lookup get null as the user, so no owner or recipient takes part.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ChangePaymentNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.domain.model.licence.Payment;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import org.apache.velocity.VelocityContext;

public class ChangePaymentNoticeMailSender extends SenderService implements Sender<ChangePaymentNoticeMailArguments> {
    public static final String DEFAULT_TEMPLATE_PATH = "mail-changePaymentNotice.xml";

    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return templatePath;
    }

    public ChangePaymentNoticeMailSender(SenderConfiguration configuration, ServerLocale serverLocale,
            AssetSupport assetSupport, RepositoryFacade repositoryFacade, IconManagement iconManagement,
            SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(ChangePaymentNoticeMailArguments changePaymentNoticeMailArguments) {
        // Null is passed for the user, so the context is built for the space alone.
        VelocityContext velocityContext = createVelocityContext(changePaymentNoticeMailArguments.getSpace(), null,
                changePaymentNoticeMailArguments.getSpaceUrl());
        velocityContext.put("paymentChangeRequest", changePaymentNoticeMailArguments.getRequest());
        velocityContext.put("oldPayment",
                Payment.valueOf(changePaymentNoticeMailArguments.getRequest().getFromPayment()));
        velocityContext.put("newPayment",
                Payment.valueOf(changePaymentNoticeMailArguments.getRequest().getToPayment()));
        // The locale is also resolved with a null user, which matches the context above. The error
        // key is specific to this notice.
        sendNoticeMail(this.templatePath, velocityContext, "err.sendmail.changePaymentNotice",
                localeContextFactory.getLocaleContext(changePaymentNoticeMailArguments.getSpace(), null).getLocale());
    }
}
