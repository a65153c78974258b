/*
 * Runs the weekly report mail for Bob and Carol against an in-memory report service. Only Bob, who
 * has tasks, closed issues and a starred post, receives a mail; it has his stats in the text and
 * its images inline. The anonymous service answers by user id: id 2 (Bob) gets a task, three
 * closed issues and a star activity with twelve presenters. Every other user gets empty lists,
 * zero counts and no activity. The image methods only write a few fixed bytes to the given file,
 * because the test counts the inline parts and their Content-ID names, not their contents.
 */
package com.nulabinc.backlogmail.sender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nulabinc.backlogmail.MailTestBase;
import com.nulabinc.backlogmail.arguments.MyReportMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.MyReportServiceWrapper;
import com.nulabinc.backlogmail.domain.model.myreport.MyReportMessage;
import com.nulabinc.backlogmail.domain.model.myreport.MyReportTask;
import com.nulabinc.backlogmail.domain.model.myreport.StarActivity;
import com.nulabinc.backlogmail.domain.model.myreport.StarPresenter;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.example.SendExample;
import com.nulabinc.backlogmail.util.LocaleContext;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

class MyReportMailJobTest extends MailTestBase {

  /** The caller's report service, in memory: Bob has a week of work, Carol has nothing. */
  private final MyReportServiceWrapper reports = new MyReportServiceWrapper() {
    @Override
    public List<MyReportTask> getThisWeekTask(User user, Integer[] projectIds, Date today, LocaleContext localeContext) {
      MyReportTask task = new MyReportTask();
      task.setDate(today);
      task.setTasks(user.getId() == 2 ? List.of("DEMO-12 Login fails") : List.of());
      return List.of(task);
    }

    @Override
    public Map<Integer, Integer> count3WeeksClosedIssuesOfAssigner(Integer[] projectIds, Integer assignerId, Date today) {
      return Map.of(1, assignerId == 2 ? 3 : 0);
    }

    @Override
    public Map<Integer, Integer> count3WeeksStarOfAward(Integer[] projectIds, Integer awardId, Date today) {
      return Map.of(1, 0);
    }

    @Override
    public List<StarPresenter> getLastWeekMostStarPresenter(Integer[] projectIds, Integer presenterId, Date today) {
      StarPresenter presenter = new StarPresenter();
      presenter.setUser(SendExample.user(4, "Dave", "dave@example.com"));
      presenter.setCount(5);
      return List.of(presenter);
    }

    @Override
    public StarActivity getMostStarActivity(Integer[] projectIds, Date today, User user, Space space) {
      if (user.getId() != 2) {
        return null;
      }
      List<StarPresenter> presenters = new ArrayList<>();
      for (int i = 0; i < 12; i++) {
        StarPresenter presenter = new StarPresenter();
        presenter.setUser(SendExample.user(10 + i, "Fan" + i, "fan" + i + "@example.com"));
        presenters.add(presenter);
      }
      StarActivity activity = new StarActivity();
      activity.setUrl(URL + "/view/DEMO-12");
      activity.setTitle("Login fails");
      activity.setCount(12);
      activity.setPresenters(presenters);
      return activity;
    }

    @Override
    public MyReportMessage getMessage(String locale) {
      MyReportMessage message = new MyReportMessage();
      message.setTitle("Tip of the week");
      message.setBody("Use stars.");
      return message;
    }

    @Override
    public void createIssueGraphImage(Map<Integer, Integer> issuesPerWeek, File output, LocaleContext localeContext) {
      write(output);
    }

    @Override
    public void createStarGraphImage(Map<Integer, Integer> starsPerWeek, File output, LocaleContext localeContext) {
      write(output);
    }

    @Override
    public void createMedalIcon(StarActivity starActivity, File output) {
      write(output);
    }

    @Override
    public void createPresenterIcon(StarPresenter presenter, File output) {
      write(output);
    }

    // The overriding methods declare no checked exception, so a write failure is rethrown as
    // UncheckedIOException.
    private void write(File output) {
      try {
        Files.write(output.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  };

  @Test
  void reportWithTwelvePresentersIsDeliveredAndAnEmptyOneIsSkipped() throws Exception {
    User carol = SendExample.user(3, "Carol", "carol@example.com");
    // Every user is mapped to project id 1, the only key the stubbed count maps use.
    backlogMail.send(new MyReportMailArguments(space, List.of(bob, carol), reports, userId -> new Integer[]{1}, URL));

    // Exactly one message is expected, so Carol's report, with all its sections empty, must not be
    // sent.
    MimeMessage message = single();
    assertEquals("Bob <bob@example.com>", to(message));
    assertEquals("My report of Demo", message.getSubject());
    String body = body(message);
    assertTrue(body.contains("Issues you closed this week: 3"), body);
    assertTrue(body.contains("DEMO-12 Login fails"), body);
    assertTrue(body.contains("Your most starred post: Login fails (12 stars)"), body);
    assertTrue(body.contains("Who gave you the most stars last week: Dave (5)"), body);

    // The message is expected to be multipart: the second alternative is itself a multipart with
    // related parts. The loop starts at index 1, skipping the related multipart's first part, so
    // it counts only the parts after it.
    Multipart alternative = (Multipart) message.getContent();
    Multipart related = (Multipart) alternative.getBodyPart(1).getContent();
    int images = 0;
    for (int i = 1; i < related.getCount(); i++) {
      BodyPart part = related.getBodyPart(i);
      // Each inline image's Content-ID must start with its kind (issue, star, medal or presenter)
      // and end in ".png".
      assertTrue(part.getHeader("Content-ID")[0].matches("<(issue|star|medal|presenter).*\\.png>"));
      images++;
    }
    // two graphs, the medal and the first 10 presenters
    assertEquals(13, images);
  }
}
