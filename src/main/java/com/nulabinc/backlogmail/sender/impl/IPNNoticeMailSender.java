/*
 * Sends an IPN notice mail. send builds a Velocity context from the arguments' space, user and
 * space URL, then adds owner, params and remarks. It passes the context and the template path to
 * the inherited sendNoticeMail, together with the error key "err.sendmail.ipnNotice" and the
 * locale from the locale context for that space and user. No Mail object is built here; building
 * and sending happen in the inherited method.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.IPNNoticeMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import org.apache.velocity.VelocityContext;

/**
 * IPN通知メールの送信処理を担当する。
 *
 */
public class IPNNoticeMailSender extends SenderService implements Sender<IPNNoticeMailArguments> {

    public static final String DEFAULT_TEMPLATE_PATH = "mail-ipnNotice.xml";
    /**
     * Changed by the setter; each send reads the current value.
     */
    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public IPNNoticeMailSender(SenderConfiguration configuration, ServerLocale serverLocale, AssetSupport assetSupport,
                               RepositoryFacade repositoryFacade, IconManagement iconManagement, SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(IPNNoticeMailArguments ipnNoticeMailArguments) {
        VelocityContext context = createVelocityContext(ipnNoticeMailArguments.getSpace(), ipnNoticeMailArguments.getUser(), ipnNoticeMailArguments.getSpaceUrl());
        // owner is set to the arguments' user rather than the space owner.
        context.put("owner", ipnNoticeMailArguments.getUser());
        context.put("params", ipnNoticeMailArguments.getParams());
        // remarks takes the place that result holds in the plain IPN mail.
        context.put("remarks", ipnNoticeMailArguments.getRemarks());

        sendNoticeMail(templatePath, context, "err.sendmail.ipnNotice", localeContextFactory.getLocaleContext(ipnNoticeMailArguments.getSpace(), ipnNoticeMailArguments.getUser()).getLocale());
    }
}
