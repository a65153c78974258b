/*
 * Prepares per-send mail state for one space: user avatars, extra headers and message-id parts.
 * The calls must run in order. preSendAction collects icons for the user and the notified users,
 * either as remote URLs when icon management reports S3 or as files written into a new temporary
 * directory. buildMail then renders a Velocity template with an icon helper that reads those maps,
 * sets the charset, swaps domains, adds headers and attaches local icons inline. afterSendAction
 * removes the temporary directory.
 */
package com.nulabinc.backlogmail.sender;

import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.util.MailDomainSwapper;
import com.ozacc.mail.Mail;
import com.ozacc.mail.VelocityMailBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.VelocityContext;

public final class SendMailSupport {

  private Log log = LogFactory.getLog(getClass());

  private final Space space;
  private Map<String, String> header;
  private String localPartOfMessageId;
  private String localPartOfInReplyTo;
  private File tmpDir;

  // NULL許可, ユーザ アバター マップ

  private Map<Integer, URL> userIconMap;
  /**
   * This map is filled only on the S3 path of preSendAction, keyed by user id, and stays null
   * otherwise.
   */
  private Map<Integer, URL> userIconURLMap;
  private final VelocityMailBuilder velocityMailBuilder;
  private IconManagement iconManagement;

  public SendMailSupport(Space space, VelocityMailBuilder velocityMailBuilder) {
    this(space, null, velocityMailBuilder, null, null, null);
  }

  public SendMailSupport(Space space, Map<String, String> header,
                         VelocityMailBuilder velocityMailBuilder, IconManagement iconManagement) {
    this(space, header, velocityMailBuilder, null, null, iconManagement);

  }

  /**
   * The single String here becomes the message-id part; in-reply-to is left null.
   */
  public SendMailSupport(Space space, Map<String, String> header,
                         VelocityMailBuilder velocityMailBuilder, String localPartOfMessageId, IconManagement iconManagement) {
    this(space, header, velocityMailBuilder, null, localPartOfMessageId, iconManagement);
  }

  public SendMailSupport(Space space, Map<String, String> header,
                         VelocityMailBuilder velocityMailBuilder, String localPartOfInReplyTo, String localPartOfMessageId, IconManagement iconManagement) {
    this.space = space;
    this.header = header;
    this.velocityMailBuilder = velocityMailBuilder;
    this.localPartOfInReplyTo = localPartOfInReplyTo;
    this.localPartOfMessageId = localPartOfMessageId;
    this.iconManagement = iconManagement;
  }

  public void preSendAction(User user, List<User> notifiedUsers) {

    List<User> iconUsers;
    // The notified users are copied into a new list before the user is appended, so the caller's
    // list is not modified; with null or empty input only the given user is collected.
    if (notifiedUsers != null && notifiedUsers.size() > 0) {
      iconUsers = notifiedUsers.stream().collect(Collectors.toList());
    } else {
      iconUsers = new ArrayList<>();
    }
    iconUsers.add(user);

    final Integer spaceId = space.getId();

    try {
      if (iconManagement.useS3()) {
        userIconURLMap = new HashMap<>();
        for (User iconUser : iconUsers) {
          URL iconURL = iconManagement.getUserIconUrl(iconUser, true);
          userIconURLMap.put(iconUser.getId(), iconURL);
        }
      } else {
        tmpDir = createTmpDir(spaceId);
        userIconMap = new HashMap<>();
        for (User iconUser : iconUsers) {
          try {
            // A failing icon is logged and skipped so the rest still load; keys are user ids, so a
            // duplicate id keeps the last value put.
            userIconMap.put(iconUser.getId(), getUserIcon(iconUser, tmpDir, true));
          } catch (Exception e) {
            log.error(e);
            log.error("アイコン[user.id=" + iconUser.getId() + "]の一時保存に失敗しました。", e);
          }
        }
      }

    } catch (IOException e) {
      // Only temp-directory creation throws IOException here, and in that case userIconMap is not
      // assigned.
      log.error(e);
      log.error("スペース[" + space.getKey() + "]の一時ディレクトリ作成に失敗しました。", e);
    }

  }

  private URL getUserIcon(User user, File tmpDir, boolean large) {
    return iconManagement.getUserIconUrl(user, large, tmpDir.getPath());
  }

  public Mail buildMail(VelocityContext context, User sendToUser, String templatePathByLocale, MailDomainSwapper swapper, LocaleContextFactory localeContextFactory) {

    // The helper resolves an icon src per user: on S3 it gives the stored URL string or null;
    // locally it gives a cid reference to the file name, so a path ending in /42.png gives
    // cid:42.png, matching the content id of the inline attachment added below, and an unknown
    // user gives an empty string.
    IconSupport iconSupport = new IconSupport() {
      @Override
      public String getUserIconSrc(User user) {
        if (iconManagement.useS3()) {
          URL url = userIconURLMap.get(user.getId());
          return url == null ? null : url.toString();
        } else {
          URL url = userIconMap.get(user.getId());
          return url == null ? "" : "cid:" + Paths.get(url.getPath()).getFileName();
        }
      }
    };

    // This is put before rendering because the template reads iconSupport while buildMail runs.
    context.put("iconSupport", iconSupport);

    Mail mail = velocityMailBuilder.buildMail(templatePathByLocale, context);

    mail.setCharset(localeContextFactory.getCharsetForMail(space, sendToUser));

    Mail swapMail = swapper.swap(MailDomainSwapper.SwapDomain.PAYPAL, mail, space);
    mail = swapper.swap(MailDomainSwapper.SwapDomain.YAHOO, swapMail, space);

    if (header != null) {
      for (String key : header.keySet()) {
        // The prefix test is case-sensitive, so a key like x-foo is added as a plain header.
        if (key.startsWith("X-")) {
          mail.addXHeader(key, header.get(key));
        } else {
          mail.addHeader(key, header.get(key));
        }
      }
    }

    // Inline icons are attached only on the local-file path and only when the recipient's mail
    // setting enables HTML; every stored icon is attached, with duplicate URLs skipped.
    if (userIconMap != null && sendToUser.getMail().getHtmlMail()) {

      Set<URL> addedFiles = new HashSet<>();

      for (URL url : userIconMap.values()) {
        if (!addedFiles.contains(url)) {
          String fileName = Paths.get(url.getPath()).getFileName().toString();
          addedFiles.add(url);
          mail.addInlineFile(url, fileName, fileName);
        }
      }
    }

    if (localPartOfMessageId != null) {
      // メッセージID生成用
      mail.setLocalPartOfmessageId(localPartOfMessageId);
    }

    if (localPartOfInReplyTo != null) {
      mail.setLocalPartOfInReplyTo(localPartOfInReplyTo);
    }

    return mail;
  }

  public void afterSendAction() {
    // This is null on the S3 path or when directory creation failed, and deletion errors are
    // ignored.
    if (tmpDir != null) {
      FileUtils.deleteQuietly(tmpDir);
    }
  }

  private File createTmpDir(int spaceId) throws IOException {
    // The path is java.io.tmpdir/html_mail/ followed by 25 random alphanumerics; if that directory
    // already exists it is reused rather than recreated.
    String random = RandomStringUtils.randomAlphanumeric(25);
    Path tmpDir = Paths.get(System.getProperty("java.io.tmpdir"), "html_mail", random);
    if (tmpDir.toFile().exists()) {
      return tmpDir.toFile();
    }
    Path path = Files.createDirectories(tmpDir);
    return path.toFile();
  }
}
