/*
 * Stand-in for the outside mail library's SMTP sender (not served by any registry here): turns a
 * Mail into a MIME message and delivers it with javax.mail to the host and port its creator gives.
 */
package com.ozacc.mail.impl;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import com.ozacc.mail.Mail;
import com.sun.mail.smtp.SMTPMessage;
import com.ozacc.mail.SendMailPro;

public class SmtpSendMailPro implements SendMailPro {

    private static final String DEFAULT_CHARSET = "UTF-8";

    private final Session session;
    private Transport transport;

    public SmtpSendMailPro(String host, int port) {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", String.valueOf(port));
        this.session = Session.getInstance(props);
    }

    @Override
    public void connect() {
        try {
            transport = session.getTransport("smtp");
            transport.connect();
        } catch (MessagingException e) {
            throw new IllegalStateException("cannot connect to the SMTP server", e);
        }
    }

    @Override
    public void send(Mail mail) {
        try {
            MimeMessage message = toMessage(mail);
            transport.sendMessage(message, message.getAllRecipients());
        } catch (MessagingException e) {
            throw new IllegalStateException("cannot send " + mail, e);
        }
    }

    @Override
    public void disconnect() {
        try {
            if (transport != null) {
                transport.close();
            }
        } catch (MessagingException e) {
            throw new IllegalStateException(e);
        } finally {
            transport = null;
        }
    }

    private SMTPMessage toMessage(Mail mail) throws MessagingException {
        String charset = mail.getCharset() == null ? DEFAULT_CHARSET : mail.getCharset();
        String domain = mail.getFrom() == null ? "localhost" : mail.getFrom().getAddress().replaceFirst(".*@", "");
        SMTPMessage message = new SMTPMessage(session) {
            @Override
            protected void updateMessageID() throws MessagingException {
                if (mail.getLocalPartOfMessageId() == null) {
                    super.updateMessageID();
                } else {
                    setHeader("Message-ID", "<" + mail.getLocalPartOfMessageId() + "@" + domain + ">");
                }
            }
        };
        if (mail.getFrom() != null) {
            message.setFrom(mail.getFrom());
        }
        if (mail.getReplyTo() != null) {
            message.setReplyTo(new InternetAddress[]{mail.getReplyTo()});
        }
        message.setRecipients(Message.RecipientType.TO, mail.getTo().toArray(new InternetAddress[0]));
        message.setSubject(mail.getSubject(), charset);
        if (mail.getLocalPartOfInReplyTo() != null) {
            message.setHeader("In-Reply-To", "<" + mail.getLocalPartOfInReplyTo() + "@" + domain + ">");
        }
        for (Map<String, String> headers : List.of(mail.getHeaders(), mail.getXHeaders())) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                message.setHeader(header.getKey(), header.getValue());
            }
        }
        if (mail.getHtmlText() == null) {
            message.setText(mail.getText(), charset);
        } else {
            MimeMultipart alternative = new MimeMultipart("alternative");
            MimeBodyPart plain = new MimeBodyPart();
            plain.setText(mail.getText(), charset);
            alternative.addBodyPart(plain);
            MimeBodyPart html = new MimeBodyPart();
            html.setText(mail.getHtmlText(), charset, "html");
            if (mail.getInlineFiles().isEmpty()) {
                alternative.addBodyPart(html);
            } else {
                MimeMultipart related = new MimeMultipart("related");
                related.addBodyPart(html);
                for (Mail.InlineFile file : mail.getInlineFiles()) {
                    MimeBodyPart part = new MimeBodyPart();
                    part.setDataHandler(new DataHandler(new URLDataSource(file.getUrl())));
                    part.setFileName(file.getFileName());
                    part.setContentID("<" + file.getCid() + ">");
                    part.setDisposition(MimeBodyPart.INLINE);
                    related.addBodyPart(part);
                }
                MimeBodyPart relatedPart = new MimeBodyPart();
                relatedPart.setContent(related);
                alternative.addBodyPart(relatedPart);
            }
            message.setContent(alternative);
        }
        if (mail.getReturnPath() != null) {
            message.setEnvelopeFrom(mail.getReturnPath().getAddress());
        }
        message.saveChanges();
        return message;
    }
}
