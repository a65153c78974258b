/*
 * Sends one notification mail about a change applied to several issues at once. send takes the
 * optional comment from the changelog, renders it to HTML once and builds the mail header. It then
 * gives sendIssueMail a callback that fills a Velocity context for a given recipient. Only
 * recipients passing isEnableHtmlUser get the rendered HTML and the HTML changelog key.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.UpdateMultiIssueMailArguments;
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

public class UpdateMultiIssueMailSender
        extends SenderService
        implements Sender<UpdateMultiIssueMailArguments> {

    public static final String DEFAULT_TEMPLATE_PATH = "mail-multiUpdate.xml";
    /**
     * Read when send runs and passed to sendIssueMail, so setTemplatePath only affects sends made
     * after it.
     */
    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return templatePath;
    }

    public UpdateMultiIssueMailSender(SenderConfiguration configuration,
                                      ServerLocale serverLocale,
                                      AssetSupport assetSupport,
                                      RepositoryFacade repositoryFacade,
                                      IconManagement iconManagement,
                                      SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(UpdateMultiIssueMailArguments updateMultiIssueMailArguments) {
        // When the changelog has no "comment" property the comment is the empty string, which the
        // callback treats as no comment.
        String comment = updateMultiIssueMailArguments.getChangelog().hasProperty("comment") ? updateMultiIssueMailArguments.getChangelog().getProperty("comment").getNewValue() : "";
        // Rendered once, outside the callback, so every HTML recipient shares the same rendered
        // text.
        String renderedHtmlContent = renderForHtmlMail(comment, updateMultiIssueMailArguments.getSpace(), updateMultiIssueMailArguments.getProject(), updateMultiIssueMailArguments.getSpaceUrl());
        // The header takes its project from the first issue, while the context's "project" key
        // uses getProject(); the two come from separate getters.
        Map<String, String> header = createMailHeader(updateMultiIssueMailArguments.getSpace(), updateMultiIssueMailArguments.getFirstIssue().getProject(), updateMultiIssueMailArguments.getSpaceUrl());
        super.sendIssueMail(
                updateMultiIssueMailArguments.getFromUser(),
                updateMultiIssueMailArguments.getSendToUsers(),
                templatePath,
                null,
                u -> {
                    VelocityContext context = createVelocityContext(updateMultiIssueMailArguments.getSpace(), u, updateMultiIssueMailArguments.getSpaceUrl());
                    // The "comment" key is left out entirely when the comment is empty, so a
                    // template testing for the key skips the comment part.
                    if (!StringUtils.isEmpty(comment)) {
                        context.put("comment", comment);
                    }
                    context.put("project", updateMultiIssueMailArguments.getProject());
                    // Both projectKey and the mail local part built below come from
                    // getFirstIssue(), so the first issue decides them for the whole batch.
                    context.put("projectKey", updateMultiIssueMailArguments.getFirstIssue().getProject().getKey());
                    context.put("owner", updateMultiIssueMailArguments.getUpdatedUser());
                    context.put("issueList", updateMultiIssueMailArguments.getIssues());
                    context.put("user", u);
                    context.put("change", updateMultiIssueMailArguments.getChangelog());
                    // Users failing isEnableHtmlUser never receive renderedContent or
                    // changeLog4Html.
                    if(isEnableHtmlUser(u)) {
                        context.put("enableHtmlMail", true);
                        context.put("renderedContent", renderedHtmlContent);
                        context.put("changeLog4Html", updateMultiIssueMailArguments.getChangelog());
                    }
                    return context;
                },
                updateMultiIssueMailArguments.getSpace(),
                header,
                MailServiceUtil.createLocalPartForIssue(updateMultiIssueMailArguments.getSpace(), updateMultiIssueMailArguments.getFirstIssue()),
                null
        );
    }
}
