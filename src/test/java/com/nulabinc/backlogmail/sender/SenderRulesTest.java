/*
 * Checks sender-wide rules that hold across mail kinds. These cover template language and charset
 * by recipient language, which recipients get an HTML part, and when From is rewritten for listed
 * spaces. They also cover threading and reply headers, and the notification address format. Tests
 * use the inherited backlogMail, or a sender from build(...) when a rule needs a specific
 * SendExample.configuration, whose arguments are an address format and a list of space ids.
 * greenMail.reset() clears earlier deliveries before the second send, so single() sees only the
 * new one.
 */
package com.nulabinc.backlogmail.sender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nulabinc.backlogmail.MailTestBase;
import com.nulabinc.backlogmail.arguments.AddIssueMailArguments;
import com.nulabinc.backlogmail.arguments.CommentMailArguments;
import com.nulabinc.backlogmail.arguments.CommentMailNotified;
import com.nulabinc.backlogmail.arguments.StarMailArguments;
import com.nulabinc.backlogmail.domain.model.issue.Comment;
import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.example.SendExample;

import java.util.List;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

class SenderRulesTest extends MailTestBase {

  /**
   * Messages to several recipients arrive in no fixed order, so this returns the first one whose
   * To contains the address. It fails the test if none does.
   */
  private MimeMessage messageTo(String address) throws Exception {
    for (MimeMessage message : greenMail.getReceivedMessages()) {
      if (to(message).contains(address)) {
        return message;
      }
    }
    throw new AssertionError("no message to " + address);
  }

  private void star(User user) {
    // The callback ignores the count it receives; these tests look only at headers and parts.
    backlogMail.send(new StarMailArguments(space, user, alice, List.of(alice), "Nice", count -> { }, URL));
  }

  @Test
  void templateFallsBackFromTheLanguageFolderAndCharsetFollowsTheLanguage() throws Exception {
    // Both Japanese users share the template language. Only Jiro forces UTF-8, so the two differ
    // only in charset, and Bob keeps the default language.
    User ja = SendExample.user(3, "Taro", "taro@example.com");
    ja.setLang("ja");
    User forced = SendExample.user(4, "Jiro", "jiro@example.com");
    forced.setLang("ja");
    forced.getMail().setForceUtf8(true);
    star(ja);
    star(forced);
    star(bob);

    MimeMessage japanese = messageTo("taro@");
    assertEquals("Alice さんからスター", japanese.getSubject());
    // Japanese recipients get ISO-2022-JP unless forceUtf8 is set, which wins over the language;
    // the default language uses UTF-8.
    assertTrue(japanese.getContentType().contains("ISO-2022-JP"), japanese.getContentType());
    assertTrue(messageTo("jiro@").getContentType().contains("UTF-8"), messageTo("jiro@").getContentType());
    assertEquals("Alice gave you a star", messageTo("bob@").getSubject());
    assertTrue(messageTo("bob@").getContentType().contains("UTF-8"));
  }

  @Test
  void onlyHtmlUsersGetTheHtmlPart() throws Exception {
    bob.getMail().setHtmlMail(true);
    Issue issue = SendExample.issue(project, alice, 12, "Login fails");
    issue.setDescription("See DEMO-3 **now**");
    // Bob has HTML mail on and Alice is left at the default, so the same send yields one multipart
    // and one plain message.
    backlogMail.send(new AddIssueMailArguments(issue, project, space, alice, List.of(bob, alice), List.of(), URL));

    Multipart html = (Multipart) messageTo("bob@").getContent();
    assertEquals(2, html.getCount());
    String rendered = html.getBodyPart(1).getContent().toString();
    // The issue key in the description becomes a /view link in the HTML part.
    assertTrue(rendered.contains("<a href=\"" + URL + "/view/DEMO-3\">DEMO-3</a>"), rendered);
    assertTrue(messageTo("alice@").getContent() instanceof String);

    // a comment without content renders to null: its mail stays plain, as for an issue without a description
    greenMail.reset();
    // A fresh sender with an empty address format and no listed spaces.
    build(SendExample.configuration("", List.of()))
        .send(new CommentMailNotified(new Comment(), issue, project, space, alice, List.of(bob), List.of(bob), URL));
    assertTrue(single().getContent() instanceof String);
  }

  @Test
  void fromIsSwappedOnlyForListedSpaces() throws Exception {
    User yahoo = SendExample.user(5, "Yuki", "yuki@yahoo.com");
    Issue issue = SendExample.issue(project, yahoo, 12, "Login fails");
    // With no listed spaces, From keeps the sender's own name and address.
    backlogMail.send(new AddIssueMailArguments(issue, project, space, yahoo, List.of(bob), List.of(), URL));
    assertEquals("Yuki <yuki@yahoo.com>", single().getFrom()[0].toString());

    greenMail.reset();
    // Once the space is listed, From keeps the display name but takes the issue's reply address
    // instead of the sender's own.
    build(SendExample.configuration("", List.of(space.getId())))
        .send(new AddIssueMailArguments(issue, project, space, yahoo, List.of(bob), List.of(), URL));
    assertEquals("Yuki <cmt-demo-DEMO-12-2@reply.example.com>", single().getFrom()[0].toString());
  }

  @Test
  void commentsReplyToTheIssueThread() throws Exception {
    Issue issue = SendExample.issue(project, alice, 12, "Login fails");
    backlogMail.send(new AddIssueMailArguments(issue, project, space, alice, List.of(bob), List.of(), URL));
    Comment comment = new Comment();
    comment.setContent("On it.");
    backlogMail.send(new CommentMailArguments(issue, comment, project, space, alice, List.of(bob), List.of(), URL));

    MimeMessage[] messages = greenMail.getReceivedMessages();
    String messageId = messages[0].getMessageID();
    // The Message-ID is fourteen digits, then the space and issue key parts, at example.com. The
    // comment's In-Reply-To must carry it, while the comment gets a Message-ID of its own. This
    // threads the comment under the issue's first mail.
    assertTrue(messageId.matches("<\\d{14}\\.demo\\.DEMO\\.12@example\\.com>"), messageId);
    assertEquals(messageId, messages[1].getHeader("In-Reply-To")[0]);
    assertFalse(messageId.equals(messages[1].getMessageID()));
    // Replies go to the issue's reply address, and the unsubscribe header points to the project's
    // mail settings page.
    assertEquals("cmt-demo-DEMO-12-2@reply.example.com", messages[1].getReplyTo()[0].toString());
    assertEquals("<" + URL + "/settings/mail/DEMO>", messages[1].getHeader("List-Unsubscribe")[0]);
  }

  @Test
  void notificationsAddressFollowsTheConfiguredFormat() throws Exception {
    build(SendExample.configuration("notify+%d@example.com", List.of()))
        .send(new AddIssueMailArguments(SendExample.issue(project, alice, 12, "Login fails"), project, space, alice,
            List.of(bob), List.of(), URL));
    assertEquals("Bob <notify+2@example.com>", to(single()));
  }
}
