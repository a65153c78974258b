/*
 * Sends the new-issue mail to the issue's recipients. send first renders the issue description to
 * HTML and builds the mail header, each only once. It then passes sendIssueMail the sender, the
 * recipients, the notified users, a context callback, the space, the header and an issue-specific
 * local part. The callback reuses the rendered HTML computed up front, so every recipient shares
 * one rendering instead of each triggering a new one.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.AddIssueMailArguments;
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

import org.apache.velocity.VelocityContext;

public class AddIssueMailSender
        extends SenderService
        implements Sender<AddIssueMailArguments> {

    /**
     * Template location read by send. It is initialised to DEFAULT_TEMPLATE_PATH and replaced only
     * through setTemplatePath.
     */
    private String templatePath;

    public static final String DEFAULT_TEMPLATE_PATH = "mail-addIssue.xml";

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public AddIssueMailSender(
            SenderConfiguration configuration,
            ServerLocale serverLocale,
            AssetSupport assetSupport,
            RepositoryFacade repositoryFacade,
            IconManagement iconManagement,
            SendMailPro sendMailPro
    ) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
        this.templatePath = DEFAULT_TEMPLATE_PATH;
    }

    @Override
    public void send(final AddIssueMailArguments addIssueMailArguments) {
        // Rendered once per send, outside the callback. The result may be null, and the callback
        // then leaves out the HTML keys for every recipient.
        final String renderedHtmlContent = super.renderForHtmlMail(
                addIssueMailArguments.getIssue().getDescription(),
                addIssueMailArguments.getSpace(),
                addIssueMailArguments.getProject(),
                addIssueMailArguments.getSpaceUrl()
        );

        final Map<String, String> header = super.createMailHeader(
                addIssueMailArguments.getSpace(),
                addIssueMailArguments.getProject(),
                addIssueMailArguments.getSpaceUrl()
        );
        // notifiedUsers goes both to sendIssueMail and into each recipient's context. The final
        // argument is a mail local part that MailServiceUtil builds from the space and the issue.
        super.sendIssueMail(
                addIssueMailArguments.getFromUser(),
                addIssueMailArguments.getSendToUsers(),
                templatePath,
                addIssueMailArguments.getNotifiedUsers(),
                (sendToUser) -> {
                    VelocityContext context = super.createVelocityContext(
                            addIssueMailArguments.getSpace(),
                            sendToUser,
                            addIssueMailArguments.getSpaceUrl()
                    );

                    context.put("issue", addIssueMailArguments.getIssue());
                    context.put("owner", addIssueMailArguments.getIssue().getCreatedUser());
                    context.put("user", sendToUser);
                    // The reply-to address is computed from the space, the current recipient, the
                    // issue and the project, so each recipient gets their own
                    // "postCommentAddress".
                    context.put(
                            "postCommentAddress",
                            super.createReplyTo(
                                    addIssueMailArguments.getSpace(),
                                    sendToUser,
                                    addIssueMailArguments.getIssue(),
                                    addIssueMailArguments.getProject()
                            )
                    );

                    // Attribute entries are added only when the space licence reports isAttribute;
                    // otherwise setupAttributeContext is never called for this mail.
                    if (addIssueMailArguments.getSpace().getLicence().isAttribute()) {
                        super.setupAttributeContext(addIssueMailArguments.getIssue(), context);
                    }
                    context.put("notifiedUsers", addIssueMailArguments.getNotifiedUsers());
                    // "showAllIssueDetail" is always true for this mail. It sits next to a chopped
                    // form of the description produced by the base class.
                    context.put("choppedDescription", super.chopIssueDescription(addIssueMailArguments.getIssue()));
                    context.put("showAllIssueDetail", true);

                    // HTML mail needs both a recipient with HTML enabled and a non-null rendered
                    // description. If either condition fails, neither "enableHtmlMail" nor
                    // "renderedContent" is set.
                    if (super.isEnableHtmlUser(sendToUser) && renderedHtmlContent != null) {
                        context.put("enableHtmlMail", true);
                        context.put("renderedContent", renderedHtmlContent);
                    }

                    return context;
                },
                addIssueMailArguments.getSpace(),
                header,
                null,
                MailServiceUtil.createLocalPartForIssue(addIssueMailArguments.getSpace(), addIssueMailArguments.getIssue())
        );
    }

}
