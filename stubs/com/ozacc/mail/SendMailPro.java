/*
 * Stand-in for the outside mail library's SendMailPro (not served by any registry here): a mail
 * transport that sends many mails over one connection. impl.SmtpSendMailPro delivers over SMTP.
 */
package com.ozacc.mail;

public interface SendMailPro {

    void connect();

    void send(Mail mail);

    void disconnect();
}
