/*
 * Sends the space-creation mail to the space owner alone, using the icon-free send path in
 * SenderService. The callback receives a recipient and fills a Velocity context with the owner,
 * that recipient and the space order licence data.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.AddSpaceMailArguments;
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

public class AddSpaceMailSender
        extends SenderService
        implements Sender<AddSpaceMailArguments> {

    /**
     * Template location used by send. The constructor sets DEFAULT_TEMPLATE_PATH, and
     * setTemplatePath may replace it afterwards.
     */
    private String templatePath;

    public static final String DEFAULT_TEMPLATE_PATH = "mail-addSpace.xml";

    public AddSpaceMailSender(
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
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    @Override
    public void send(final AddSpaceMailArguments addSpaceMailArguments) {
        // Arrays.asList around getOwner() yields a single-entry list, so the owner is both the
        // only recipient and the "owner" context entry.
        super.sendNoIconMail(
                Arrays.asList(
                        addSpaceMailArguments.getOwner()
                ),
                templatePath,
                addSpaceMailArguments.getSpace(),
                (sendToUser) -> {
                    VelocityContext context = super.createVelocityContext(
                            addSpaceMailArguments.getSpace(),
                            sendToUser,
                            addSpaceMailArguments.getSpaceUrl()
                    );

                    context.put("owner", addSpaceMailArguments.getOwner());
                    context.put("user", sendToUser);
                    context.put("spaceOrderLicenceDto", addSpaceMailArguments.getSpaceOrderLicenceDto());
                    // Unlike the other user mails here, this flag is set without calling
                    // isEnableHtmlUser. It is therefore present in the context for every
                    // recipient, whatever their own setting.
                    context.put("enableHtmlMail", true);

                    return context;
                }
        );
    }

}
