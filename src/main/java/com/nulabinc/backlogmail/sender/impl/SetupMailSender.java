/*
 * Sends the setup mail to the space owner through sendNoIconMail, so the mail goes out without an
 * icon. The recipient list holds only the owner. The lambda builds each recipient's Velocity
 * context from the space, the recipient and the space URL, then adds the owner and the recipient.
 * HTML output is switched on for every recipient, without checking the user's HTML setting.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.SetupMailArguments;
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

public class SetupMailSender extends SenderService implements Sender<SetupMailArguments> {

    public final static String DEFAULT_TEMPLATE_PATH = "mail-setup.xml";

    /**
     * Defaults to DEFAULT_TEMPLATE_PATH; send reads it each time, so a path set through
     * setTemplatePath takes effect on the next send.
     */
    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    public SetupMailSender(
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
    public void send(SetupMailArguments setupMailArguments) {

        // アイコンなし
        super.sendNoIconMail(
                Arrays.asList(setupMailArguments.getOwner()),
                this.templatePath,
                setupMailArguments.getSpace(),
                (sendToUser) -> {

                    VelocityContext context = createVelocityContext(
                        setupMailArguments.getSpace(),
                        sendToUser,
                        setupMailArguments.getSpaceUrl()
                    );

                    // owner comes from the arguments and user from the recipient handed to the
                    // lambda; both keys are set for the template.
                    context.put("owner", setupMailArguments.getOwner());
                    context.put("user", sendToUser);

                    // HTMLで出力させていただく
                    context.put("enableHtmlMail", true);

                    // enableHtmlMail is set unconditionally here, unlike senders that consult
                    // isEnableHtmlUser first.
                    return context;
                }
        );
    }
}
