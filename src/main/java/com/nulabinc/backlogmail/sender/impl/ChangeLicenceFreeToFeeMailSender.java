/*
 * Sends the mail for a licence change from a free plan to a paid one, addressed only to the space
 * owner. send passes sendNoIconMail a one-owner recipient list, the template path, the space and a
 * callback. For the recipient it receives, the callback fills a Velocity context with the old and
 * new licence types, billing, payment and contact data. The invoice number and the HTML flag are
 * added only under conditions.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ChangeLicenceFreeToFeeMailArguments;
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

public class ChangeLicenceFreeToFeeMailSender
        extends SenderService
        implements Sender<ChangeLicenceFreeToFeeMailArguments> {

    /**
     * Template location read by send. The constructor sets DEFAULT_TEMPLATE_PATH, and
     * setTemplatePath may override it.
     */
    private String templatePath;

    public static final String DEFAULT_TEMPLATE_PATH = "mail-changeLicenceFreeToFee.xml";

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public ChangeLicenceFreeToFeeMailSender(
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
    public void send(final ChangeLicenceFreeToFeeMailArguments changeLicenceFreeToFeeMailArguments) {
        super.sendNoIconMail(
                Arrays.asList(
                        changeLicenceFreeToFeeMailArguments.getOwner()
                ),
                templatePath,
                changeLicenceFreeToFeeMailArguments.getSpace(),
                (sendToUser) -> {
                    VelocityContext context = super.createVelocityContext(
                            changeLicenceFreeToFeeMailArguments.getSpace(),
                            sendToUser,
                            changeLicenceFreeToFeeMailArguments.getSpaceUrl()
                    );

                    context.put("owner", changeLicenceFreeToFeeMailArguments.getOwner());
                    context.put("licence", changeLicenceFreeToFeeMailArguments.getLicence());
                    // The old licence type comes from the changelog and the new one from the
                    // current licence. Both objects must be non-null here, or the callback throws
                    // NullPointerException.
                    context.put("oldLicenceType", changeLicenceFreeToFeeMailArguments.getChangelog().getLicenceType());
                    context.put("licenceType", changeLicenceFreeToFeeMailArguments.getLicence().getLicenceType());
                    context.put("billingInfo", changeLicenceFreeToFeeMailArguments.getBillingInfo());
                    // createInitialBilling runs on every callback invocation, against the same
                    // billing info that is stored under "billingInfo".
                    context.put("initialBilling", changeLicenceFreeToFeeMailArguments.getBillingInfo().createInitialBilling());
                    context.put("payment", changeLicenceFreeToFeeMailArguments.getPayment());
                    context.put("contact", changeLicenceFreeToFeeMailArguments.getSpace().getSpaceContact());
                    context.put("user", sendToUser);

                    // "invoiceNumber" is present only when the payment reports isBankingForChina;
                    // for any other payment the key is not set at all.
                    if (changeLicenceFreeToFeeMailArguments.getPayment().isBankingForChina()) {
                        context.put("invoiceNumber", changeLicenceFreeToFeeMailArguments.getInvoiceNumber());
                    }
                    // The HTML flag depends on the recipient's isEnableHtmlUser result; when that
                    // result is false, the key is absent.
                    if (super.isEnableHtmlUser(sendToUser)) {
                        context.put("enableHtmlMail", true);
                    }

                    return context;
                }
        );
    }

}
