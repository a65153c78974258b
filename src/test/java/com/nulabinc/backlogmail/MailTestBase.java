/*
 * Gives each mail test a fresh GreenMail SMTP server on a free port, a repository holding project
 * DEMO, and a BacklogMail wired to that server through SendExample. The helpers read what the
 * server received. single insists on exactly one message, and deliveredBody checks the recipient
 * and subject before returning the text. body and html pick parts of a multipart message.
 */
package com.nulabinc.backlogmail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.example.SendExample;
import com.nulabinc.backlogmail.sender.BacklogMail;
import com.nulabinc.backlogmail.sender.SenderConfiguration;

import java.util.Collections;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Builds BacklogMail as the example does, against GreenMail on a free local port.
 */
public abstract class MailTestBase {

  protected static final String URL = SendExample.SPACE_URL;

  protected GreenMail greenMail;
  protected InMemoryRepository repository;
  protected BacklogMail backlogMail;
  protected Space space;
  protected Project project;
  protected User alice;
  protected User bob;

  @BeforeEach
  void startSmtp() {
    // Port 0 with dynamicPort lets the system choose a free port; build reads the actual port back
    // from the server.
    greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
    greenMail.start();
    repository = new InMemoryRepository();
    project = repository.addProject(1, "DEMO");
    space = SendExample.space();
    alice = SendExample.user(1, "Alice", "alice@example.com");
    bob = SendExample.user(2, "Bob", "bob@example.com");
    // Needs the server started above, since build asks it for its port.
    backlogMail = build(SendExample.configuration("", Collections.emptyList()));
  }

  @AfterEach
  void stopSmtp() {
    greenMail.stop();
  }

  protected BacklogMail build(SenderConfiguration configuration) {
    return SendExample.backlogMail("127.0.0.1", greenMail.getSmtp().getPort(), repository, configuration);
  }

  /** The only message delivered. */
  protected MimeMessage single() {
    MimeMessage[] messages = greenMail.getReceivedMessages();
    // A second message also fails this check, so a test that sends twice reads getReceivedMessages
    // directly.
    assertEquals(1, messages.length, "delivered messages");
    return messages[0];
  }

  /** The body of the only message delivered, after checking its recipient and subject. */
  protected String deliveredBody(String to, String subject) throws Exception {
    MimeMessage message = single();
    assertEquals(to, to(message));
    assertEquals(subject, message.getSubject());
    return body(message);
  }

  protected static void assertHas(String text, String... parts) {
    for (String part : parts) {
      // The failure message is built only when the check fails, and it shows the missing part with
      // the whole text.
      assertTrue(text.contains(part), () -> "missing " + part + " in\n" + text);
    }
  }

  protected static String to(MimeMessage message) throws Exception {
    // Only the first TO recipient is read. Its string form includes the display name, as the
    // expected values in the tests show.
    return message.getRecipients(Message.RecipientType.TO)[0].toString();
  }

  /** The plain text part, decoded, with LF line ends. */
  protected static String body(MimeMessage message) throws Exception {
    Object content = message.getContent();
    if (content instanceof Multipart) {
      content = ((Multipart) content).getBodyPart(0).getContent();
    }
    // Part 0 is taken as the plain text. CRLF becomes LF so that expectations written with "\n"
    // match.
    return content.toString().replace("\r\n", "\n");
  }

  /** The HTML part of a multipart message. */
  protected static String html(MimeMessage message) throws Exception {
    // The message content must be a Multipart, or the cast throws ClassCastException.
    return ((Multipart) message.getContent()).getBodyPart(1).getContent().toString();
  }
}
