/*
 * Sends issue-comment mail to each recipient in the arguments, using the same default template as
 * CommentMailSender. send renders the comment content to HTML and builds the mail headers, both
 * once per call. It then passes them to the inherited sendIssueMail with the sender, the
 * recipients, the merged user list and a callback that builds a context for each recipient. The
 * callback fills in the comment, the issue, a shortened subject and body, and a reply address for
 * posting comments to the issue. HTML entries are added only for recipients who take HTML mail,
 * and attribute entries only when the space licence allows attributes.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.CommentMailNotified;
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

public class CommentMailNotifiedSender extends SenderService implements Sender<CommentMailNotified> {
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

    public CommentMailNotifiedSender(SenderConfiguration configuration, ServerLocale serverLocale,
            AssetSupport assetSupport, RepositoryFacade repositoryFacade, IconManagement iconManagement,
            SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(CommentMailNotified commentMailNotified) {
        // Rendered before the recipient loop so that all recipients share one rendering. It
        // depends on the comment, space, project and URL, not on the recipient.
        String renderedHtmlContent = renderForHtmlMail(commentMailNotified.getComment().getContent(),
                commentMailNotified.getSpace(), commentMailNotified.getProject(), commentMailNotified.getSpaceUrl());

        // Built once per send and shared by every recipient's mail.
        Map<String, String> mailHeader = createMailHeader(commentMailNotified.getSpace(), commentMailNotified.getProject(),
                commentMailNotified.getSpaceUrl());

        // The merged users are passed to sendIssueMail here and, further down, to the template as
        // notifiedUsers. CommentMailSender uses its notified user list in both of these places.
        sendIssueMail(commentMailNotified.getFromUser(), commentMailNotified.getSendToUsers(),
                this.templatePath, commentMailNotified.getMergedUsers(),
                (sendToUser) -> {
                    VelocityContext context = createVelocityContext(commentMailNotified.getSpace(), sendToUser, commentMailNotified.getSpaceUrl());

                    // The subject is the comment content cut by StringUtil.chopContent with a
                    // limit of 10. The full comment is still available under comment.
                    context.put("subject", StringUtil.chopContent(commentMailNotified.getComment().getContent(), 10));
                    context.put("comment", commentMailNotified.getComment());
                    context.put("owner", commentMailNotified.getFromUser());
                    context.put("issue", commentMailNotified.getIssue());
                    context.put("user", sendToUser);
                    context.put("choppedContent", chopCommentContent(commentMailNotified.getComment()));
                    // The reply address takes the recipient as input, so it is rebuilt for every
                    // mail.
                    context.put("postCommentAddress", createReplyTo(commentMailNotified.getSpace(), sendToUser, commentMailNotified.getIssue(), commentMailNotified.getProject()));

                    // The issue's attribute entries are set up only when the space licence reports
                    // isAttribute. Otherwise the template gets none of them.
                    if (commentMailNotified.getSpace().getLicence().isAttribute()) {
                        setupAttributeContext(commentMailNotified.getIssue(), context);
                    }

                    context.put("notifiedUsers", commentMailNotified.getMergedUsers());

                    // A comment without content renders to null; its mail then stays plain text.
                    if (isEnableHtmlUser(sendToUser) && renderedHtmlContent != null) {
                        context.put("enableHtmlMail", true);
                        context.put("renderedContent", renderedHtmlContent);
                        // The changelog is converted inside the callback because the conversion
                        // takes the recipient and the project id.
                        context.put("changeLog4Html", convertChangeLogForHtmlMail(commentMailNotified.getComment().getChangelog(),
                                commentMailNotified.getSpace(), sendToUser, commentMailNotified.getProject().getId()));
                    }
                    // The local part of the mail address is derived from the space and the issue.
                    // The trailing null fills the last sendIssueMail parameter.
                    return context;
                }, commentMailNotified.getSpace(), mailHeader, MailServiceUtil.createLocalPartForIssue(commentMailNotified.getSpace(), commentMailNotified.getIssue()),
                null);
    }
}
