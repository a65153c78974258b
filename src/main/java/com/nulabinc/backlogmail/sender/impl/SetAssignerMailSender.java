/*
 * Notifies the assignee of an issue by sending an issue mail whose recipient list holds only the
 * assigner from the arguments. send renders the issue description to HTML and builds the mail
 * header once. It then passes sendIssueMail a lambda that fills each recipient's Velocity context
 * with the issue, the acting user, the assignee, a reply-to address for posting comments and the
 * notified users. Attribute data is added only when the space's licence allows it. Rendered HTML
 * is added only for recipients who enable HTML mail, and only when rendering produced a value.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.SetAssignerMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.MailServiceUtil;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import java.util.Arrays;
import java.util.Map;

import org.apache.velocity.VelocityContext;

public class SetAssignerMailSender extends SenderService implements Sender<SetAssignerMailArguments> {
    public final static String DEFAULT_TEMPLATE_PATH = "mail-setAssigner.xml";

    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public SetAssignerMailSender(
        SenderConfiguration configuration,
        ServerLocale serverLocale,
        AssetSupport assetSupport,
        RepositoryFacade repositoryFacade,
        IconManagement iconManagement,
        SendMailPro sendMailPro
    ) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    /*
    * 送信
    */
    @Override
    public void send(SetAssignerMailArguments setAssignerMailArguments) {

        // Rendered once before the lambda, so every context built below shares the same HTML.
        String renderedHtmlContent = renderForHtmlMail(setAssignerMailArguments.getIssue().getDescription(),
                setAssignerMailArguments.getSpace(), setAssignerMailArguments.getProject(), setAssignerMailArguments.getSpaceUrl());
        Map<String, String> header = createMailHeader(
            setAssignerMailArguments.getSpace(),
            setAssignerMailArguments.getProject(),
            setAssignerMailArguments.getSpaceUrl()
        );

        super.sendIssueMail(
                setAssignerMailArguments.getFromUser(),
                Arrays.asList(setAssignerMailArguments.getAssigner()),
                this.templatePath,
                setAssignerMailArguments.getNotifiedUsers(),
                (sendToUser) -> {

                    VelocityContext context = createVelocityContext(
                        setAssignerMailArguments.getSpace(),
                        sendToUser,
                        setAssignerMailArguments.getSpaceUrl()
                    );

                    // context
                    context.put("issue", setAssignerMailArguments.getIssue());
                    context.put("owner", setAssignerMailArguments.getFromUser());
                    context.put("assigner", setAssignerMailArguments.getAssigner());
                    // Built per recipient from space, recipient, issue and project, so each user
                    // gets their own address for posting a comment.
                    context.put("postCommentAddress",
                            createReplyTo(setAssignerMailArguments.getSpace(), sendToUser, setAssignerMailArguments.getIssue(),
                                    setAssignerMailArguments.getProject()));
                    // Attribute fields are set up only when the licence has the attribute flag;
                    // otherwise the context carries no attribute values from this method.
                    if(setAssignerMailArguments.getSpace().getLicence().isAttribute()) {
                        setupAttributeContext(setAssignerMailArguments.getIssue(), context);
                    }
                    context.put("notifiedUsers", setAssignerMailArguments.getNotifiedUsers());

                    // HTML needs both a recipient with HTML enabled and a non-null render. If
                    // either is missing, only the plain template fields are used.
                    if (this.isEnableHtmlUser(sendToUser) && renderedHtmlContent != null) {
                        context.put("enableHtmlMail", true);
                        context.put("renderedContent", renderedHtmlContent);
                    }

                    return context;
                }, setAssignerMailArguments.getSpace(),
            header,
                MailServiceUtil.createLocalPartForIssue(setAssignerMailArguments.getSpace(),
                        setAssignerMailArguments.getIssue()),
            null
        );
    }
}
