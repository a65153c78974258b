/*
 * Sends a password reminder to the arguments' single user through the inherited sendNoIconMail,
 * which receives the recipient list, the template path, the space and a callback that builds the
 * Velocity context for each recipient. The callback starts from createVelocityContext for the
 * space, the recipient and the space URL. It then adds the space owner, the digest and the
 * recipient as "user", and sets enableHtmlMail only for recipients that isEnableHtmlUser accepts.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.PasswordReminderMailArguments;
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

/**
 * パスワードリマインダメールの送信処理を担当する。
 *
 */
public class PasswordReminderMailSender extends SenderService implements Sender<PasswordReminderMailArguments> {

    public static final String DEFAULT_TEMPLATE_PATH = "mail-passwordReminder.xml";
    /**
     * Read when send runs, so the setter affects later sends.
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

    public PasswordReminderMailSender(SenderConfiguration configuration, ServerLocale serverLocale, AssetSupport assetSupport,
                                      RepositoryFacade repositoryFacade, IconManagement iconManagement, SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(PasswordReminderMailArguments passwordReminderMailArguments) {
        // The user is wrapped in a one-element list; the lambda's sendToUser is the recipient that
        // sendNoIconMail passes in.
        sendNoIconMail(Arrays.asList(passwordReminderMailArguments.getUser()), templatePath, passwordReminderMailArguments.getSpace(), sendToUser -> {
            VelocityContext context = createVelocityContext(passwordReminderMailArguments.getSpace(), sendToUser, passwordReminderMailArguments.getSpaceUrl());
            context.put("owner", passwordReminderMailArguments.getSpace().getOwner());
            context.put("digest", passwordReminderMailArguments.getDigest());
            context.put("user", sendToUser);

            if (isEnableHtmlUser(sendToUser)) {
                // Put only when true; for other users the key is absent rather than false.
                context.put("enableHtmlMail", true);
            }

            return context;
        });
    }
}
