/*
 * Sends mail about a new comment on an issue to each recipient in the arguments. The comment's
 * HTML rendering and the mail headers are computed once in send and reused by the callback that
 * the inherited sendIssueMail calls for each recipient. For each recipient the callback builds a
 * Velocity context holding the comment, its author as owner, the issue, a subject cut from the
 * comment, a shortened body, a reply address and the notified users. HTML entries are added only
 * for recipients who take HTML and only when the rendering produced content. Attribute entries
 * depend on the space licence.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.CommentMailArguments;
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

import java.util.Map;

import org.apache.velocity.VelocityContext;

public class CommentMailSender extends SenderService implements Sender<CommentMailArguments> {
    public static final String DEFAULT_TEMPLATE_PATH = "mail-comment.xml";

    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return templatePath;
    }

    public CommentMailSender(SenderConfiguration configuration, ServerLocale serverLocale,
                             AssetSupport assetSupport, RepositoryFacade repositoryFacade, IconManagement iconManagement,
                             SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(CommentMailArguments commentMailArguments) {
        // Rendered outside the callback, so the markup work runs once per send no matter how many
        // recipients there are.
        String renderedHtmlContent = renderForHtmlMail(commentMailArguments.getComment().getContent(),
                commentMailArguments.getSpace(), commentMailArguments.getProject(),
                commentMailArguments.getSpaceUrl());

        Map<String, String> mailHeader = createMailHeader(commentMailArguments.getSpace(),
                commentMailArguments.getProject(), commentMailArguments.getSpaceUrl());

        // The notified users are passed to sendIssueMail here and again as the notifiedUsers entry
        // below. CommentMailNotifiedSender passes its merged users in the same two places.
        sendIssueMail(commentMailArguments.getFromUser(), commentMailArguments.getSendToUsers(),
                this.templatePath, commentMailArguments.getNotifiedUsers(),
                (sendToUser) -> {
                    VelocityContext context = createVelocityContext(commentMailArguments.getSpace(), sendToUser, commentMailArguments.getSpaceUrl());
                    // The subject comes from chopping the comment content with a limit of 10.
                    context.put("subject", StringUtil.chopContent(commentMailArguments.getComment().getContent(), 10));
                    context.put("comment", commentMailArguments.getComment());
                    context.put("owner", commentMailArguments.getFromUser());
                    context.put("issue", commentMailArguments.getIssue());
                    context.put("user", sendToUser);
                    context.put("choppedContent", chopCommentContent(commentMailArguments.getComment()));
                    // The reply address depends on the recipient, so it is built for each mail.
                    context.put("postCommentAddress", createReplyTo(commentMailArguments.getSpace(), sendToUser, commentMailArguments.getIssue(), commentMailArguments.getProject()));

                    // Only a licence that reports isAttribute adds the issue's attribute entries
                    // to the context.
                    if (commentMailArguments.getSpace().getLicence().isAttribute()) {
                        setupAttributeContext(commentMailArguments.getIssue(), context);
                    }

                    context.put("notifiedUsers", commentMailArguments.getNotifiedUsers());

                    // Both checks are needed. A null rendering keeps the mail plain text even for
                    // a recipient who takes HTML, and the three HTML keys are set together or not
                    // at all.
                    if (isEnableHtmlUser(sendToUser) && (renderedHtmlContent != null)) {
                        context.put("enableHtmlMail", true);
                        context.put("renderedContent", renderedHtmlContent);
                        // The conversion takes the recipient and the project id, so it runs per
                        // recipient inside the callback.
                        context.put("changeLog4Html", convertChangeLogForHtmlMail(commentMailArguments.getComment().getChangelog(),
                                commentMailArguments.getSpace(), sendToUser, commentMailArguments.getProject().getId()));
                    }
                    // The local part of the mail address comes from the space and the issue. The
                    // last argument is null.
                    return context;
                }, commentMailArguments.getSpace(), mailHeader,
                MailServiceUtil.createLocalPartForIssue(commentMailArguments.getSpace(), commentMailArguments.getIssue()),
                null);
    }
}
