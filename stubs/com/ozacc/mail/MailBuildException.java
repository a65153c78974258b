/*
 * Stand-in for the outside mail library's MailBuildException (not served by any registry here):
 * thrown when a mail template is missing or does not give a valid mail.
 */
package com.ozacc.mail;

public class MailBuildException extends RuntimeException {

    public MailBuildException(String message) {
        super(message);
    }

    public MailBuildException(String message, Throwable cause) {
        super(message, cause);
    }
}
