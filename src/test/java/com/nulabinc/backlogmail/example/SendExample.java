/*
 * Shows the calling side end to end. main builds an in-memory repository with project DEMO and
 * wires BacklogMail to the SMTP host and port given as its two arguments. It then sends a
 * new-issue mail and a comment mail on the same issue. The tests share the static factories: they
 * pass their own server and options to configuration and backlogMail, and build spaces, users and
 * issues the same way.
 */
package com.nulabinc.backlogmail.example;

import com.nulabinc.backlogmail.InMemoryRepository;
import com.nulabinc.backlogmail.arguments.AddIssueMailArguments;
import com.nulabinc.backlogmail.arguments.CommentMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.domain.model.issue.Comment;
import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.licence.Licence;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Mail;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.BacklogMail;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.ozacc.mail.impl.SmtpSendMailPro;

import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * The caller's part: builds BacklogMail once and sends a new-issue mail and a comment mail to the
 * SMTP server given as host and port.
 */
public final class SendExample {

  public static final String SPACE_URL = "https://demo.example.com";

  public static void main(String[] args) {
    InMemoryRepository repository = new InMemoryRepository();
    Project project = repository.addProject(1, "DEMO");
    // args[0] is the host and args[1] the port. A missing argument throws
    // ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException, before
    // anything is sent.
    BacklogMail backlogMail = backlogMail(args[0], Integer.parseInt(args[1]), repository, configuration("", Collections.emptyList()));

    Space space = space();
    User alice = user(1, "Alice", "alice@example.com");
    User bob = user(2, "Bob", "bob@example.com");
    Issue issue = issue(project, alice, 12, "The login button does nothing");
    List<User> to = Collections.singletonList(bob);

    // The one-recipient list is passed for both user-list parameters.
    backlogMail.send(new AddIssueMailArguments(issue, project, space, alice, to, to, SPACE_URL));
    Comment comment = new Comment();
    comment.setContent("Fixed in the next release.");
    backlogMail.send(new CommentMailArguments(issue, comment, project, space, alice, to, to, SPACE_URL));
    System.out.println("Sent two mails to " + bob.getMailAddress() + " through " + args[0] + ":" + args[1]);
  }

  public static SenderConfiguration configuration(String notificationsAddressFormat, List<Integer> yahooSpaceIds) {
    // Only the notifications address format and the last id list vary between callers; every other
    // value is fixed.
    return new SenderConfiguration("backlog", "", "reply.example.com", "demo.example.com", "bounce@example.com",
        "support@example.com", notificationsAddressFormat, "noreply@example.com", Collections.emptyList(), yahooSpaceIds);
  }

  public static BacklogMail backlogMail(String host, int port, RepositoryFacade repository, SenderConfiguration configuration) {
    // Answers null for every icon URL request.
    IconManagement noIcons = new IconManagement() {
      @Override
      public URL getUserIconUrl(User user, boolean smallIcon) {
        return null;
      }

      @Override
      public URL getUserIconUrl(User user, boolean smallIcon, String directoryPath) {
        return null;
      }

      @Override
      public boolean useS3() {
        return true;
      }
    };
    return new BacklogMail(configuration, new ServerLocale("Asia/Tokyo", "en"), new AssetSupport("", "", "/"),
        repository, noIcons, new SmtpSendMailPro(host, port));
  }

  public static Space space() {
    Space space = new Space();
    space.setId(7);
    space.setKey("demo");
    space.setName("Demo");
    space.setLicence(new Licence());
    // The owner is a new User with the same fields as the first user in main, not the same object.
    space.setOwner(user(1, "Alice", "alice@example.com"));
    return space;
  }

  public static User user(int id, String name, String mailAddress) {
    User user = new User();
    user.setId(id);
    // The user id is the lower-cased name, e.g. "Alice" gives "alice".
    user.setUserId(name.toLowerCase());
    user.setName(name);
    user.setMailAddress(mailAddress);
    user.setMail(new Mail());
    return user;
  }

  public static Issue issue(Project project, User createdUser, int keyId, String summary) {
    Issue issue = new Issue();
    // The id is derived from the key number: key 12 gives id 112.
    issue.setId(100 + keyId);
    issue.setKeyId(keyId);
    issue.setSummary(summary);
    // The ampersand and angle brackets give the templates text that HTML output has to escape.
    issue.setDescription("Steps: open the page & click <Login>.");
    issue.setProject(project);
    issue.setCreatedUser(createdUser);
    issue.setUpdatedUser(createdUser);
    // The creation time is now, so dates in the mails depend on the clock.
    issue.setCreated(new java.util.Date());
    return issue;
  }
}
