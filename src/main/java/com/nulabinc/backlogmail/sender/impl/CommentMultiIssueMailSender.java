/*
 * Sends one mail per recipient about a comment made on several issues at once. The comment text is
 * taken from the changelog's comment property when that property exists, and is an empty string
 * otherwise; it is rendered to HTML once. The headers, the project key and the mail address local
 * part all come from the first issue, while the context also carries the arguments' own project
 * and the full issue list. The callback given to the inherited sendIssueMail adds the comment only
 * when it is non-empty, and always adds the updater as owner, the changelog and the recipient.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.CommentMultiIssueMailArgument;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.MailServiceUtil;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.VelocityContext;

public class CommentMultiIssueMailSender extends SenderService implements Sender<CommentMultiIssueMailArgument> {
    public static final String DEFAULT_TEMPLATE_PATH = "mail-multiUpdate-comment.xml";

    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return templatePath;
    }

    public CommentMultiIssueMailSender(SenderConfiguration configuration, ServerLocale serverLocale,
            AssetSupport assetSupport, RepositoryFacade repositoryFacade,
            IconManagement iconManagement, SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(CommentMultiIssueMailArgument commentMultiIssueMailArgument) {
        // Without a comment property the text is the empty string, so the rendering and the
        // isEmpty check below still receive a value. When the property exists, its new value is
        // used as it is and may be null.
        String comment = commentMultiIssueMailArgument.getChangelog().hasProperty("comment") ?
                commentMultiIssueMailArgument.getChangelog().getProperty("comment").getNewValue() : "";

        String renderedHtmlContent = renderForHtmlMail(comment, commentMultiIssueMailArgument.getSpace(),
                commentMultiIssueMailArgument.getProject(), commentMultiIssueMailArgument.getSpaceUrl());

        // The headers use the first issue's project, not getProject, while the rendering above
        // uses getProject.
        Map<String, String> mailHeader = createMailHeader(commentMultiIssueMailArgument.getSpace(),
                commentMultiIssueMailArgument.getFirstIssue().getProject(),
                commentMultiIssueMailArgument.getSpaceUrl());

        // Null is passed where the comment senders pass their notified users, so this mail carries
        // no notified user list.
        super.sendIssueMail(commentMultiIssueMailArgument.getFromUser(), commentMultiIssueMailArgument.getSendToUsers(),
                this.templatePath, null, (sendToUser) -> {
                    VelocityContext context = createVelocityContext(commentMultiIssueMailArgument.getSpace(), sendToUser, commentMultiIssueMailArgument.getSpaceUrl());
                    // StringUtils.isEmpty is true for both null and the empty string, so in either
                    // case the comment key is left out of the context.
                    if (!StringUtils.isEmpty(comment)) {
                        context.put("comment", comment);
                    }
                    context.put("project", commentMultiIssueMailArgument.getProject());
                    context.put("projectKey", commentMultiIssueMailArgument.getFirstIssue().getProject().getKey());
                    // The owner shown is the updating user, while getFromUser is what
                    // sendIssueMail receives as the sender.
                    context.put("owner", commentMultiIssueMailArgument.getUpdatedUser());
                    context.put("issueList", commentMultiIssueMailArgument.getIssues());
                    context.put("user", sendToUser);
                    context.put("change", commentMultiIssueMailArgument.getChangelog());
                    // The HTML keys are set for every recipient who takes HTML, even when the
                    // comment was empty. The changelog is stored unconverted under changeLog4Html.
                    if (isEnableHtmlUser(sendToUser)) {
                        context.put("enableHtmlMail", true);
                        context.put("renderedContent", renderedHtmlContent);
                        context.put("changeLog4Html", commentMultiIssueMailArgument.getChangelog());
                    }
                    return context;
                }, commentMultiIssueMailArgument.getSpace(), mailHeader, MailServiceUtil
                        .createLocalPartForIssue(commentMultiIssueMailArgument.getSpace(),
                                commentMultiIssueMailArgument.getFirstIssue()),
                null);
    }
}
