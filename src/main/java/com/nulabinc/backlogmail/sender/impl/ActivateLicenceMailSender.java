/*
 * Sends a licence-activation mail to the single user held in the arguments through the icon-free
 * send path of SenderService. send passes the base class a one-element recipient list, the
 * template path, the space and a callback. The callback receives a recipient and fills a Velocity
 * context with billing, payment and contact data for that recipient. send reads the template path
 * on every call, so a later setTemplatePath changes the template for all mails sent after it.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ActivateLicenceMailArguments;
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

public class ActivateLicenceMailSender
        extends SenderService
        implements Sender<ActivateLicenceMailArguments> {

    /**
     * Mutable template location. The constructor sets it to the default, and only setTemplatePath
     * replaces it.
     */
    private String templatePath;

    public static final String DEFAULT_TEMPLATE_PATH = "mail-activateLicence.xml";

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public ActivateLicenceMailSender(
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
    public void send(final ActivateLicenceMailArguments activateLicenceMailArguments) {
        // Arrays.asList around getUser() gives a fixed list with exactly one entry, and that same
        // user is also stored under "owner".
        super.sendNoIconMail(
                Arrays.asList(
                        activateLicenceMailArguments.getUser()
                ),
                templatePath,
                activateLicenceMailArguments.getSpace(),
                (sendToUser) -> {
                    VelocityContext context = super.createVelocityContext(
                            activateLicenceMailArguments.getSpace(),
                            sendToUser,
                            activateLicenceMailArguments.getSpaceUrl()
                    );

                    context.put("owner", activateLicenceMailArguments.getUser());
                    context.put("billingInfo", activateLicenceMailArguments.getBillingInfo());
                    // createInitialBilling runs each time the callback runs, on the same billing
                    // info stored under "billingInfo"; a null billing info would throw here.
                    context.put("initialBilling", activateLicenceMailArguments.getBillingInfo().createInitialBilling());
                    context.put("payment", activateLicenceMailArguments.getPayment());
                    context.put("contact", activateLicenceMailArguments.getSpace().getSpaceContact());
                    context.put("user", sendToUser);

                    // "invoiceNumber" is added only when the payment reports isBankingForChina.
                    // For any other payment the key is absent from the context.
                    if (activateLicenceMailArguments.getPayment().isBankingForChina()) {
                        context.put("invoiceNumber", activateLicenceMailArguments.getInvoiceNumber());
                    }
                    // The HTML flag is set only for recipients that isEnableHtmlUser accepts;
                    // otherwise the key is left out rather than set to false.
                    if (super.isEnableHtmlUser(sendToUser)) {
                        context.put("enableHtmlMail", true);
                    }

                    return context;
                }
        );
    }

}
