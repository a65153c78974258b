/*
 * Sends the licence-change mail to the space owner through the icon-free send path of
 * SenderService. For the recipient it receives, the callback gives the template the licence and
 * the from and to types as "oldLicenceType" and "licenceType". It also adds the upgrade and
 * former-plan flags and a Payment derived from the licence.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ChangeLicenceMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.domain.model.licence.Payment;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.SendMailPro;

import java.util.Arrays;

import org.apache.velocity.VelocityContext;

public class ChangeLicenceMailSender
        extends SenderService
        implements Sender<ChangeLicenceMailArguments> {

    /**
     * Template location read by send. It defaults to DEFAULT_TEMPLATE_PATH and changes only
     * through setTemplatePath.
     */
    private String templatePath;

    public static final String DEFAULT_TEMPLATE_PATH = "mail-changeLicence.xml";

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public ChangeLicenceMailSender(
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
    public void send(final ChangeLicenceMailArguments changeLicenceMailArguments) {
        // The recipient list holds only getOwner(), which Arrays.asList wraps into a one-entry
        // list.
        super.sendNoIconMail(
                Arrays.asList(
                        changeLicenceMailArguments.getOwner()
                ),
                templatePath,
                changeLicenceMailArguments.getSpace(),
                (sendToUser) -> {
                    VelocityContext context = super.createVelocityContext(
                            changeLicenceMailArguments.getSpace(),
                            sendToUser,
                            changeLicenceMailArguments.getSpaceUrl()
                    );

                    context.put("owner", changeLicenceMailArguments.getOwner());
                    context.put("licence", changeLicenceMailArguments.getLicence());
                    // The old and new types come from getFrom and getTo of the arguments. The
                    // free-to-fee sender instead reads them from the changelog and the licence
                    // object.
                    context.put("oldLicenceType", changeLicenceMailArguments.getFrom());
                    context.put("licenceType", changeLicenceMailArguments.getTo());
                    context.put("upgrade", changeLicenceMailArguments.isUpgrade());
                    context.put("formerPlan", changeLicenceMailArguments.isFormerPlan());
                    // The licence's getPayment value goes through Payment.valueOf to produce the
                    // Payment object the template receives, and this conversion runs on each
                    // callback call.
                    context.put("payment", Payment.valueOf(changeLicenceMailArguments.getLicence().getPayment()));
                    context.put("user", sendToUser);

                    // "enableHtmlMail" is set only for recipients for whom isEnableHtmlUser
                    // returns true; otherwise the key is left out.
                    if (super.isEnableHtmlUser(sendToUser)) {
                        context.put("enableHtmlMail", true);
                    }

                    return context;
                }
        );
    }

}
