/*
 * Sends the mail for an assignee set through a bulk edit of several issues, addressed to the
 * single assigner in the arguments. send takes the comment from the changelog's comment property,
 * or an empty string when there is none, and renders it to HTML once. The header and mail local
 * part are built from the first issue. sendIssueMail then gets null for notified users and a
 * lambda that fills each recipient's context with the issue list, the changelog, the updating user
 * and the first issue's project key. HTML values are added for every recipient who enables HTML
 * mail.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.SetAssignerMultiIssueMailArguments;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.VelocityContext;

/**
 * 一括編集でアサインした場合のメール
 */
public class SetAssignerMultiIssueMailSender extends SenderService implements Sender<SetAssignerMultiIssueMailArguments> {
    public final static String DEFAULT_TEMPLATE_PATH = "mail-multiUpdate-setAssigner.xml";

    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public SetAssignerMultiIssueMailSender(
        SenderConfiguration configuration,
        ServerLocale serverLocale,
        AssetSupport assetSupport,
        RepositoryFacade repositoryFacade,
        IconManagement iconManagement,
        SendMailPro sendMailPro
    ) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }


    @Override
    public void send(SetAssignerMultiIssueMailArguments setAssignerMultiIssueMailArguments) {

        // A missing comment property gives "" rather than null; for example, a bulk edit that only
        // changes the assignee renders from "".
        String comment = setAssignerMultiIssueMailArguments.getChangelog().hasProperty("comment") ? setAssignerMultiIssueMailArguments.getChangelog().getProperty("comment").getNewValue() : "";

        String renderedHtmlContent = renderForHtmlMail(comment, setAssignerMultiIssueMailArguments.getSpace(),
            setAssignerMultiIssueMailArguments.getProject(), setAssignerMultiIssueMailArguments.getSpaceUrl());

        // The header uses the first issue's project, and the local part below uses the first issue
        // too, so getFirstIssue must return an issue even though the mail covers the whole list.
        Map<String, String> header = createMailHeader(
            setAssignerMultiIssueMailArguments.getSpace(),
            setAssignerMultiIssueMailArguments.getFirstIssue().getProject(),
            setAssignerMultiIssueMailArguments.getSpaceUrl()
        );
        super.sendIssueMail(
                setAssignerMultiIssueMailArguments.getFromUser(),
                Arrays.asList(setAssignerMultiIssueMailArguments.getAssigner()),
                this.templatePath,
            null,
                (sendToUser) -> {

                    VelocityContext context = createVelocityContext(
                        setAssignerMultiIssueMailArguments.getSpace(),
                        sendToUser,
                        setAssignerMultiIssueMailArguments.getSpaceUrl()
                    );

                    // comment is put only when it is non-empty, so for an edit without a comment
                    // the template finds no comment value.
                    if (!StringUtils.isEmpty(comment)) {
                        context.put("comment", comment);
                    }
                    context.put("project", setAssignerMultiIssueMailArguments.getProject());
                    // projectKey comes from the first issue's project, while project is taken
                    // straight from the arguments.
                    context.put("projectKey", setAssignerMultiIssueMailArguments.getFirstIssue().getProject().getKey());
                    // owner here is the updating user, not the fromUser passed to sendIssueMail
                    // above.
                    context.put("owner", setAssignerMultiIssueMailArguments.getUpdatedUser());
                    context.put("issueList", setAssignerMultiIssueMailArguments.getIssues());
                    context.put("user", sendToUser);

                    context.put("change", setAssignerMultiIssueMailArguments.getChangelog());

                    // HTML recipients also get the rendered comment and the same changelog a
                    // second time under changeLog4Html.
                    if (this.isEnableHtmlUser(sendToUser)) {
                        context.put("enableHtmlMail", true);
                        context.put("renderedContent", renderedHtmlContent);
                        context.put("changeLog4Html", setAssignerMultiIssueMailArguments.getChangelog());
                    }

                    return context;
                }, setAssignerMultiIssueMailArguments.getSpace(),
            header,
                MailServiceUtil.createLocalPartForIssue(setAssignerMultiIssueMailArguments.getSpace(), setAssignerMultiIssueMailArguments.getFirstIssue()),
            null
        );
    }
}
