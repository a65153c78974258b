/*
 * Sends one mail of each issue, wiki, pull-request, star and summary kind through the inherited
 * backlogMail sender. Each test reads the delivered mail back and checks its recipient, subject
 * and body text, and the HTML part where one is made. Each test builds its arguments from the
 * MailTestBase fixtures (space, project, alice, bob, URL) and the small factories below, then
 * sends once. The setup turns on the licence attribute flag and Bob's HTML mail before every test.
 * The RELEASE checks and the html(single()) reads are written against that setup.
 */
package com.nulabinc.backlogmail.sender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nulabinc.backlogmail.MailTestBase;
import com.nulabinc.backlogmail.arguments.AddIssueMailArguments;
import com.nulabinc.backlogmail.arguments.CommentMailArguments;
import com.nulabinc.backlogmail.arguments.CommentMailNotified;
import com.nulabinc.backlogmail.arguments.CommentMultiIssueMailArgument;
import com.nulabinc.backlogmail.arguments.CreatePageMailArguments;
import com.nulabinc.backlogmail.arguments.EndIssueMailArguments;
import com.nulabinc.backlogmail.arguments.EndMultiIssueMailArguments;
import com.nulabinc.backlogmail.arguments.IssuePostMailErrorMailArguments;
import com.nulabinc.backlogmail.arguments.PullRequestMailArguments;
import com.nulabinc.backlogmail.arguments.PullRequestMailType;
import com.nulabinc.backlogmail.arguments.SetAssignerMailArguments;
import com.nulabinc.backlogmail.arguments.SetAssignerMultiIssueMailArguments;
import com.nulabinc.backlogmail.arguments.StarMailArguments;
import com.nulabinc.backlogmail.arguments.SummaryMailArguments;
import com.nulabinc.backlogmail.arguments.UpdateMultiIssueMailArguments;
import com.nulabinc.backlogmail.arguments.UpdatePageMailArguments;
import com.nulabinc.backlogmail.domain.model.customfield.definition.DateField;
import com.nulabinc.backlogmail.domain.model.customfield.value.DateValue;
import com.nulabinc.backlogmail.domain.model.git.GitRepository;
import com.nulabinc.backlogmail.domain.model.issue.Changelog;
import com.nulabinc.backlogmail.domain.model.issue.ChangelogProperty;
import com.nulabinc.backlogmail.domain.model.issue.Comment;
import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.issuepostmail.IssuePostMailContext;
import com.nulabinc.backlogmail.domain.model.pullreques.PullRequest;
import com.nulabinc.backlogmail.domain.model.pullreques.PullRequestComment;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.domain.model.wiki.Page;
import com.nulabinc.backlogmail.example.SendExample;
import com.ozacc.mail.Mail;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IssueMailJobsTest extends MailTestBase {

  /**
   * Text expected for the date custom field that issue() attaches. It appears as-is in plain
   * bodies and inside a paragraph in the HTML part. Tests that build issues straight from
   * SendExample.issue carry no such field and don't check it.
   */
  private static final String RELEASE = "Release: 2026/12/24";

  @BeforeEach
  void attributesAndHtmlForBob() {
    space.getLicence().setAttribute(true);
    bob.getMail().setHtmlMail(true);
  }

  /**
   * Builds a new DEMO-12 issue reported by Alice on every call. commentMultiIssue passes issue()
   * twice and so gets two separate objects carrying the same key.
   */
  private Issue issue() {
    Issue issue = SendExample.issue(project, alice, 12, "Login fails");
    issue.setCustomFieldValues(List.of(new DateValue(new DateField(1, List.of(), "Release"), LocalDate.of(2026, 12, 24))));
    return issue;
  }

  /**
   * The comment has only an id and content, with no changelog. Tests that need change lines set
   * one afterwards, as in comment() and endIssue().
   */
  private Comment comment(String content) {
    Comment comment = new Comment();
    comment.setId(3);
    comment.setContent(content);
    return comment;
  }

  /**
   * Sets only the field and the new value, leaving the original value unset. That is why the
   * multi-issue HTML lines read "Priority:  &rarr; High", with two spaces before the arrow.
   */
  private Changelog changelog(String field, String newValue) {
    ChangelogProperty property = new ChangelogProperty();
    property.setField(field);
    property.setNewValue(newValue);
    Changelog changelog = new Changelog();
    changelog.addProperty(property);
    return changelog;
  }

  /**
   * Each call gives a page with the same id and name; only the content differs, so updatePage can
   * pass an old and a new version of one page.
   */
  private Page page(String content) {
    Page page = new Page();
    page.setId(5);
    page.setName("Release notes");
    page.setContent(content);
    page.setCreated(new Date());
    return page;
  }

  @Test
  void addIssue() throws Exception {
    backlogMail.send(new AddIssueMailArguments(issue(), project, space, alice, List.of(bob), List.of(bob), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO-12] Login fails"),
        "Alice added a new issue.", "Steps: open the page & click <Login>.", "Notified: Bob", RELEASE);
    assertHas(html(single()), "<p>" + RELEASE + "</p>");
  }

  @Test
  void comment() throws Exception {
    // Subjects chop the comment content after ten characters and add "...". "Fixed in the next
    // release." keeps "Fixed in t" (F-i-x-e-d, space, i-n, space, t), giving "Login fails: Fixed
    // in t...".
    Comment comment = comment("Fixed in the next release.");
    // The stored original and new values are escaped strings, not the English labels. The HTML
    // assertion expects them shown as "Normal &rarr; High", so the sender maps stored values to
    // display names. changelog() sets only the new value, so the original is set here on that same
    // property.
    comment.setChangelog(changelog("priority", "\u9ad8"));
    comment.getChangelog().getProperties().get(0).setOriginalValue("\u4e2d");
    backlogMail.send(new CommentMailArguments(issue(), comment, project, space, alice,
        List.of(bob), List.of(bob), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO-12] Login fails: Fixed in t..."),
        "Alice commented on [DEMO-12]", "Fixed in the next release.", RELEASE);
    // Only the HTML part is checked for the change line; the plain body checks cover the text and
    // the release field.
    assertHas(html(single()), "<li>Priority: Normal &rarr; High</li>");
  }

  @Test
  void commentNotified() throws Exception {
    // The first list gets the mail and the second is the notified list. Only Bob receives a
    // message, yet the body names both Bob and Alice, in list order.
    backlogMail.send(new CommentMailNotified(comment("Please check."), issue(), project, space, alice,
        List.of(bob), List.of(bob, alice), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO-12] Login fails: Please che..."),
        "Please check.", "Notified: Bob, Alice");
  }

  @Test
  void commentMultiIssue() throws Exception {
    // A second issue, DEMO-13, so the subject counts two issues.
    Issue other = SendExample.issue(project, alice, 13, "Logout fails");
    Changelog changes = changelog("comment", "Both done.");
    // The second property is lifted out of a throwaway changelog, so this changelog holds a
    // comment entry and a priority entry.
    changes.addProperty(changelog("priority", "High").getProperties().get(0));
    // issue() is passed twice: once in the issue list and once as a separate argument.
    backlogMail.send(new CommentMultiIssueMailArgument(List.of(issue(), other), changes,
        alice, space, project, issue(), alice, List.of(bob), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO] 2 issues commented on"),
        "[DEMO-12] Login fails", "[DEMO-13] Logout fails", "Both done.");
    // The comment entry shows as body text ("Both done."), but the HTML change list holds only the
    // Priority line.
    assertHas(html(single()), "<ul><li>Priority:  &rarr; High</li></ul>");
  }

  @Test
  void createPage() throws Exception {
    backlogMail.send(new CreatePageMailArguments(page("First line"), project, space, alice, List.of(bob), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO] New wiki page: Release notes"),
        "Alice added the wiki page \"Release notes\"", "First line");
  }

  @Test
  void updatePageShowsTheLineDiff() throws Exception {
    backlogMail.send(new UpdatePageMailArguments(page("one\ntwo\nthree"), page("one\n2\nthree\nfour"), project, space,
        alice, List.of(bob), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO] Wiki page updated: Release notes"),
        "Changed at line 2:\n- two\n  \u2193\n+ 2", "Added at line 4:\n+ four");
  }

  @Test
  void endIssue() throws Exception {
    Comment comment = comment("Done.");
    // The stored resolution value is an escaped string, shown as "Fixed" in the HTML. The original
    // value is unset, so the left side of the arrow stays empty.
    comment.setChangelog(changelog("resolution", "\u5bfe\u5fdc\u6e08\u307f"));
    // The list after Bob is empty here, unlike addIssue and comment, which pass Bob in both lists.
    backlogMail.send(new EndIssueMailArguments(issue(), comment, project, space, alice, List.of(bob),
        List.of(), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO-12] Login fails was closed"),
        "Alice closed [DEMO-12] Login fails.", "Done.", RELEASE);
    assertHas(html(single()), "<li>Resolution:  &rarr; Fixed</li>");
  }

  @Test
  void endMultiIssue() throws Exception {
    backlogMail.send(new EndMultiIssueMailArguments(List.of(issue()), changelog("status", "Closed"), alice, space,
        project, issue(), alice, List.of(bob), URL));
    // The issue count goes into the subject with no singular form, so one closed issue reads "1
    // issues closed". The plain body lists each issue key and a "Field: value" change line.
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO] 1 issues closed"), "[DEMO-12] Login fails", "Status: Closed");
    assertHas(html(single()), "<li>Status:  &rarr; Closed</li>");
  }

  @Test
  void updateMultiIssue() throws Exception {
    backlogMail.send(new UpdateMultiIssueMailArguments(List.of(issue()), changelog("priority", "High"), alice, space,
        project, issue(), alice, List.of(bob), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO] 1 issues updated"), "Priority: High");
    assertHas(html(single()), "<li>Priority:  &rarr; High</li>");
  }

  @Test
  void setAssigner() throws Exception {
    // Bob is the new assignee, and he is the one who receives the mail, under an "assigned to you"
    // subject.
    backlogMail.send(new SetAssignerMailArguments(issue(), project, space, alice, bob, List.of(), URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO-12] Login fails was assigned to you"),
        "Alice assigned [DEMO-12] Login fails to Bob.", RELEASE);
  }

  @Test
  void setAssignerMultiIssue() throws Exception {
    backlogMail.send(new SetAssignerMultiIssueMailArguments(List.of(issue()), changelog("assigner", "Bob"), alice,
        space, project, issue(), alice, bob, URL));
    // The changelog field "assigner" is shown under the label "Assignee".
    assertHas(deliveredBody("Bob <bob@example.com>", "[DEMO] 1 issues assigned to you"), "Assignee: Bob");
    assertHas(html(single()), "<li>Assignee:  &rarr; Bob</li>");
  }

  @Test
  void postIssueError() throws Exception {
    // The context holds the incoming mail, its space and a log whose errors are a JSON array. The
    // reply goes back to the mail's From address, with no display name.
    IssuePostMailContext context = new IssuePostMailContext(1L);
    Mail posted = new Mail();
    posted.setFrom(new InternetAddress("carol@example.com"));
    posted.setSubject("New bug");
    posted.setText("It broke.");
    context.setMail(posted);
    context.setSpace(space);
    // Each error object becomes one body line of the form "- message (code)", so this one reads "-
    // No such project (noProject)".
    context.getLog().setErrors("[{\"code\":\"noProject\",\"message\":\"No such project\"}]");
    User carol = SendExample.user(3, "Carol", "carol@example.com");
    backlogMail.send(new IssuePostMailErrorMailArguments(context, carol));
    assertHas(deliveredBody("carol@example.com", "Your mail could not be added as an issue"),
        "from carol@example.com", "- No such project (noProject)");
  }

  @Test
  void pullRequestOfEachType() throws Exception {
    GitRepository repository = new GitRepository();
    repository.setName("app");
    // The version before the update, with description and branches. The ADDED mail is built from
    // it alone: no earlier version, no comment.
    PullRequest original = new PullRequest();
    original.setNumber(4);
    original.setSummary("Fix login");
    original.setDescription("Changes the form.");
    original.setBase("main");
    original.setBranch("fix-login");
    original.setRepository(repository);
    original.setCreated(new Date());
    // The updated version has no description or branches, but its assignee is Bob.
    PullRequest assigned = new PullRequest();
    assigned.setNumber(4);
    assigned.setSummary("Fix login");
    assigned.setRepository(repository);
    assigned.setCreated(new Date());
    assigned.setAssignerId(bob.getId());
    PullRequestComment comment = new PullRequestComment();
    comment.setContent("Looks good.");

    // One recipient, so this send yields exactly one message, the first one greenMail holds.
    backlogMail.send(new PullRequestMailArguments(PullRequestMailType.ADDED, original, null, null, project, space,
        alice, alice, alice, List.of(bob), List.of(), URL));
    // UPDATED with Bob newly assigned, and two recipients. Bob gets the "(assigned)" subject and
    // Alice the "(updated)" one, which makes three messages in all.
    backlogMail.send(new PullRequestMailArguments(PullRequestMailType.UPDATED, assigned, original, comment, project,
        space, alice, alice, alice, List.of(bob, alice), List.of(), URL));

    MimeMessage[] messages = greenMail.getReceivedMessages();
    // The first send's message is checked by index, because it is delivered before the second send
    // runs.
    assertEquals(3, messages.length);
    assertEquals("[DEMO/app#4] Fix login (added)", messages[0].getSubject());
    assertHas(body(messages[0]), "Alice added a pull request.", "fix-login into main", "Changes the form.");
    // The two UPDATED messages are not checked in a fixed order. Each is reduced to "recipient
    // subject" and looked up with contains.
    List<String> updated = new ArrayList<>();
    for (int i = 1; i < 3; i++) {
      updated.add(to(messages[i]) + " " + messages[i].getSubject());
    }
    assertTrue(updated.contains("Bob <bob@example.com> [DEMO/app#4] Fix login (assigned)"), updated::toString);
    assertTrue(updated.contains("Alice <alice@example.com> [DEMO/app#4] Fix login (updated)"), updated::toString);
    // Only the message at index 1 is checked for the comment text, whichever recipient that is.
    assertHas(body(messages[1]), "Looks good.");
  }

  @Test
  void star() throws Exception {
    // Collects every count the sender passes to the callback. One send is expected to report
    // exactly 1.
    List<Integer> built = new ArrayList<>();
    backlogMail.send(new StarMailArguments(space, bob, alice, List.of(alice), "Great write-up", built::add, URL));
    assertHas(deliveredBody("Bob <bob@example.com>", "Alice gave you a star"), "Great write-up");
    assertEquals(List.of(1), built);
  }

  @Test
  void daySummary() throws Exception {
    List<Integer> built = new ArrayList<>();
    Issue overdue = SendExample.issue(project, alice, 9, "Renew certificate");
    // The counts 1 and 1 go next to the due-today and overdue lists, and the body prints them on
    // the heading lines above each list.
    backlogMail.send(new SummaryMailArguments(project, space, alice, List.of(bob), List.of(issue()), 1,
        List.of(overdue), 1, built::add, URL));
    MimeMessage message = single();
    // The subject carries a changing suffix after this prefix, so only the prefix is compared.
    assertTrue(message.getSubject().startsWith("[DEMO] Daily summary "), message.getSubject());
    assertHas(body(message), "due today: 1\n[DEMO-12] Login fails", "Overdue issues: 1\n[DEMO-9] Renew certificate");
    assertEquals(List.of(1), built);
  }
}
