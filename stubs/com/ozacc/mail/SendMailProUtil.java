/*
 * Stand-in for the outside mail library's SendMailProUtil (not served by any registry here):
 * sends a batch of mails over one connection of a SendMailPro.
 */
package com.ozacc.mail;

import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SendMailProUtil {

    private static final Log LOG = LogFactory.getLog(SendMailProUtil.class);

    private SendMailProUtil() {
    }

    /**
     * Sends every mail in turn, then tells the callback (which may be null) whether all went out.
     * A failure is logged, not thrown.
     */
    public static void sendMailsFast(SendMailPro sendMailPro, List<Mail> mails, Consumer<Boolean> callback) {
        boolean success = true;
        try {
            sendMailPro.connect();
            try {
                for (Mail mail : mails) {
                    sendMailPro.send(mail);
                }
            } finally {
                sendMailPro.disconnect();
            }
        } catch (RuntimeException e) {
            LOG.error("failed to send mails", e);
            success = false;
        }
        if (callback != null) {
            callback.accept(success);
        }
    }
}
