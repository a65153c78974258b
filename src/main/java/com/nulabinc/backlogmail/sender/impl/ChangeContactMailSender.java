/*
 * Sends a contact-change mail to the single user given in the arguments, through the icon-free
 * send path. The callback builds a recipient's context with the new contact, the changelog under
 * "oldContact" and the recipient. It sets the HTML flag only when that recipient allows HTML.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ChangeContactMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import java.util.Arrays;

import org.apache.velocity.VelocityContext;

public class ChangeContactMailSender
        extends SenderService
        implements Sender<ChangeContactMailArguments> {

    /**
     * Template location read by send. It defaults to DEFAULT_TEMPLATE_PATH and changes only
     * through setTemplatePath.
     */
    private String templatePath;

    public static final String DEFAULT_TEMPLATE_PATH = "mail-changeContact.xml";

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public ChangeContactMailSender(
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
    public void send(final ChangeContactMailArguments changeContactMailArguments) {
        // Arrays.asList gives a fixed one-entry list, so each send has exactly one recipient.
        super.sendNoIconMail(
                Arrays.asList(
                        changeContactMailArguments.getUser()
                ),
                templatePath,
                changeContactMailArguments.getSpace(),
                (sendToUser) -> {
                    // The base context is created from the space, the current recipient and the
                    // space URL before the mail-specific keys are added. VelocityContext.put
                    // replaces existing values, so the keys added below override any base entry
                    // with the same name.
                    VelocityContext context = super.createVelocityContext(
                            changeContactMailArguments.getSpace(),
                            sendToUser,
                            changeContactMailArguments.getSpaceUrl()
                    );

                    context.put("contact", changeContactMailArguments.getContact());
                    context.put("oldContact", changeContactMailArguments.getChangelog());
                    context.put("user", sendToUser);

                    // If isEnableHtmlUser is false for the recipient, the "enableHtmlMail" key is
                    // simply absent rather than false.
                    if (super.isEnableHtmlUser(sendToUser)) {
                        context.put("enableHtmlMail", true);
                    }
                    return context;
                }
        );
    }

}
