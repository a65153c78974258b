/*
 * Sends one mail to a single recipient that reports the errors recorded when an issue was posted
 * by mail. send converts the stored error log into IssuePostMailLogError objects. It fills a
 * Velocity context with the space and its owner, the original sender's address and user, the
 * recipient's address and the configured return, support and no-reply addresses. It then builds
 * the mail from a locale-specific variant of templatePath. The locale resolved from the space and
 * recipient drives the text provider, the ServiceTypeUtil and the template choice, and the charset
 * comes from the same space and recipient. Unlike the per-recipient lambdas used elsewhere, this
 * sender builds and dispatches the mail itself.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.IssuePostMailErrorMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.domain.model.issuepostmail.IssuePostMailLogError;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.EscapeTool;
import com.nulabinc.backlogmail.util.LocaleContext;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.nulabinc.backlogmail.util.ServiceTypeUtil;
import com.nulabinc.backlogmail.util.TextProviderUtil;
import com.nulabinc.backlogmail.util.json.IssuePostMailLogConverter;
import com.ozacc.mail.Mail;
import com.ozacc.mail.SendMailPro;
import com.ozacc.mail.SendMailProUtil;

import java.util.Collections;
import java.util.List;

import org.apache.velocity.VelocityContext;

public class PostIssueErrorMailSender extends SenderService implements Sender<IssuePostMailErrorMailArguments> {
    public final static String DEFAULT_TEMPLATE_PATH = "mail-postIssueError.xml";

    /**
     * Starts as DEFAULT_TEMPLATE_PATH and can be replaced through setTemplatePath; send reads it
     * on every call, so a new path applies from the next mail on.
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

    public PostIssueErrorMailSender(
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
    public void send(IssuePostMailErrorMailArguments issuePostMailErrorMailArguments) {

        Space space = issuePostMailErrorMailArguments.getContext().getSpace();

        // The raw errors from the log are converted before they reach the context, so the template
        // iterates IssuePostMailLogError objects and not the stored form.
        List<IssuePostMailLogError> errors = IssuePostMailLogConverter.createErrors(issuePostMailErrorMailArguments.getContext().getLog().getErrors());

        VelocityContext context = new VelocityContext();
        context.put("escape", new EscapeTool());
        context.put("space", space);
        context.put("owner", space.getOwner());
        context.put("sendedMailAddress", issuePostMailErrorMailArguments.getContext().getFromMailAddress());
        context.put("sendedUser", issuePostMailErrorMailArguments.getContext().getFromUser());
        context.put("errors", errors);
        context.put("toMailAddress", issuePostMailErrorMailArguments.getToUser().getMailAddress());

        // Resolved once from the space and the recipient; the same locale feeds the text provider
        // and the ServiceTypeUtil below.
        LocaleContext locale = this.localeContextFactory.getLocaleContext(space, issuePostMailErrorMailArguments.getToUser());

        context.put(
            "textProvider",
            TextProviderUtil.getTextProvider(locale.getLocale())
        );

        // サービス
        ServiceTypeUtil serviceTool = new ServiceTypeUtil(
            locale,
            this.repositoryFacade
        );
        context.put("serviceTool", serviceTool);
        context.put("returnAddress", this.configuration.getReturnAddress());
        context.put("supportAddress", this.configuration.getSupportAddress());
        context.put("noreplyAddress", this.configuration.getNoreplyAddress());
        // The configured path is adapted to the space and recipient, so a custom path set through
        // setTemplatePath goes through the same locale choice as the default.
        String templatePath = createTemplatePathByLocale(this.templatePath, space, issuePostMailErrorMailArguments.getToUser());

        // 1ユーザ1メール
        Mail mail = this.velocityMailBuilder.buildMail(templatePath, context);

        // The charset comes from the same space and recipient as the locale, so the encoding is
        // chosen per recipient just as the template is.
        mail.setCharset(this.localeContextFactory.getCharsetForMail(space, issuePostMailErrorMailArguments.getToUser()));
        // send mail
        SendMailProUtil.sendMailsFast(this.getSendMailPro(), Collections.singletonList(mail), success -> {
        });
    }
}
