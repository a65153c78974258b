/*
 * Sends one IPN mail built from a Velocity template. send fills a context from the arguments'
 * space, user and space URL, then adds the owner, params and result values. It renders the context
 * through buildMail and hands the single mail to SendMailProUtil.sendMailsFast. The template path
 * starts at the default and can be swapped through the setter before send is called.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.IPNMailArguments;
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

/**
 * IPN通知メールの送信処理を担当する。
 *
 */
public class IPNMailSender extends SenderService implements Sender<IPNMailArguments> {

    public static final String DEFAULT_TEMPLATE_PATH = "mail-ipn.xml";
    /**
     * Read on each send call, so a path set later applies to the next mail.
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

    public IPNMailSender(SenderConfiguration configuration, ServerLocale serverLocale, AssetSupport assetSupport,
                         RepositoryFacade repositoryFacade, IconManagement iconManagement, SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(IPNMailArguments ipnMailArguments) {
        VelocityContext context = createVelocityContext(ipnMailArguments.getSpace(), ipnMailArguments.getUser(), ipnMailArguments.getSpaceUrl());
        // Here "owner" is the arguments' user, the same user the context was built for, not the
        // space owner.
        context.put("owner", ipnMailArguments.getUser());
        context.put("params", ipnMailArguments.getParams());
        context.put("result", ipnMailArguments.getResult());

        Mail mail = buildMail(templatePath, ipnMailArguments.getSpace(), ipnMailArguments.getUser(), context);
        // The mail is wrapped in a one-element list, and null is passed where a completion
        // callback could go.
        SendMailProUtil.sendMailsFast(getSendMailPro(), Arrays.asList(mail), null);
    }
}
