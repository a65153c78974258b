/*
 * Mails one user about a change of payment method for a space. send wraps the single user from the
 * arguments in a list and passes it to the inherited sendNoIconMail, together with the template
 * path, the space and a callback that builds a Velocity context for each recipient. The callback
 * adds the space owner, the recipient, the change request, the old and new Payment values derived
 * from that request, and the final licence type. The HTML flag is added only for recipients who
 * take HTML mail.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.ChangePaymentMailArguments;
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

public class ChangePaymentMailSender extends SenderService implements Sender<ChangePaymentMailArguments> {

    public static final String DEFAULT_TEMPLATE_PATH = "mail-changePayment.xml";

    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return templatePath;
    }

    public ChangePaymentMailSender(SenderConfiguration configuration, ServerLocale serverLocale,
                                   AssetSupport assetSupport, RepositoryFacade repositoryFacade,
                                   IconManagement iconManagement, SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(ChangePaymentMailArguments changePaymentMailArguments) {

        // Arrays.asList returns a fixed-size list, so the recipient list holds exactly the one
        // user from the arguments.
        super.sendNoIconMail(Arrays.asList(changePaymentMailArguments.getUser()), this.templatePath,
                changePaymentMailArguments.getSpace(), (sendToUser) -> {
                    VelocityContext context = createVelocityContext(changePaymentMailArguments.getSpace(), sendToUser,
                            changePaymentMailArguments.getSpaceUrl());
                    context.put("owner", changePaymentMailArguments.getSpace().getOwner());
                    context.put("user", sendToUser);
                    context.put("paymentChangeRequest", changePaymentMailArguments.getRequest());
                    // Payment.valueOf turns the request's stored from and to payment values into
                    // Payment objects for the template. The raw request is still available under
                    // paymentChangeRequest.
                    context.put("oldPayment",
                            Payment.valueOf(changePaymentMailArguments.getRequest().getFromPayment()));
                    context.put("newPayment",
                            Payment.valueOf(changePaymentMailArguments.getRequest().getToPayment()));
                    context.put("licenceType", changePaymentMailArguments.getFinalLicenceType());
                    // enableHtmlMail is put only for recipients who take HTML mail. For other
                    // recipients the key is absent, not false.
                    if (isEnableHtmlUser(sendToUser)) {
                        context.put("enableHtmlMail", true);
                    }
                    return context;
                });
    }
}
