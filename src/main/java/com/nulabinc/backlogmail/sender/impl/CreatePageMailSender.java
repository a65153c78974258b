/*
 * Sends one mail per recipient about a newly created wiki page in a project. send cuts the page
 * name down to a subject and renders the page content to HTML once. It then hands the recipients,
 * the template path and a context-building callback to the inherited sendWikiMail. The callback
 * adds the subject, the page, the project, the creator as owner and the recipient, plus HTML
 * entries only for recipients who take HTML mail. Mail headers are built from the space, project
 * and URL, and the address local part comes from the space, project and page.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.CreatePageMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.MailServiceUtil;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.nulabinc.backlogmail.util.StringUtil;
import com.ozacc.mail.SendMailPro;

import org.apache.velocity.VelocityContext;

public class CreatePageMailSender extends SenderService implements Sender<CreatePageMailArguments> {

    public static final String DEFAULT_TEMPLATE_PATH = "mail-addPage.xml";

    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return templatePath;
    }

    public CreatePageMailSender(SenderConfiguration configuration, ServerLocale serverLocale,
                                AssetSupport assetSupport, RepositoryFacade repositoryFacade,
                                IconManagement iconManagement, SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(CreatePageMailArguments createPageMailArguments) {
        // The subject is computed once from the page name with a chop limit of 20, where the
        // comment mails use a limit of 10.
        String choppedSubject = StringUtil.chopContent(createPageMailArguments.getPage().getName(), 20);

        // Rendering happens once per send, outside the callback, so every HTML recipient gets the
        // same rendered page.
        String renderedHtmlContent = renderForHtmlMail(createPageMailArguments.getPage().getContent(),
                createPageMailArguments.getSpace(), createPageMailArguments.getProject(),
                createPageMailArguments.getSpaceUrl());

        // sendWikiMail takes no notified user list. Its null argument comes before the local part,
        // not after it as in the issue senders.
        super.sendWikiMail(createPageMailArguments.getFromUser(), createPageMailArguments.getSendToUsers(),
                this.templatePath,
                (sendToUser) -> {
                    VelocityContext context = createVelocityContext(createPageMailArguments.getSpace(), sendToUser, createPageMailArguments.getSpaceUrl());
                    context.put("subject", choppedSubject);
                    context.put("page", createPageMailArguments.getPage());
                    context.put("project", createPageMailArguments.getProject());
                    context.put("owner", createPageMailArguments.getFromUser());
                    context.put("user", sendToUser);

                    // There is no null check on the rendering here, so an HTML recipient gets
                    // whatever renderForHtmlMail returned as renderedContent.
                    if (isEnableHtmlUser(sendToUser)) {
                        context.put("enableHtmlMail", true);
                        context.put("renderedContent", renderedHtmlContent);
                    }
                    return context;
                }, createPageMailArguments.getSpace(),
                createMailHeader(createPageMailArguments.getSpace(), createPageMailArguments.getProject(),
                        createPageMailArguments.getSpaceUrl()), null,
                MailServiceUtil.createLocalPartForPage(createPageMailArguments.getSpace(),
                        createPageMailArguments.getProject(), createPageMailArguments.getPage()));
    }
}
