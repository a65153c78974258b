/*
 * Builds and sends the my-report mail of one space to each listed user. For each user, send
 * gathers this week's tasks, closed-issue and star counts, the top star presenters and the
 * most-starred activity, and skips users with nothing to report. For the rest it writes graph,
 * medal and presenter PNGs into a per-space temp directory and builds a mail that embeds them
 * inline by Content-ID. After the loop all mails go out in one batch, the thread pauses, and the
 * directory is deleted.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.MyReportMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.domain.model.myreport.MyReportMessage;
import com.nulabinc.backlogmail.domain.model.myreport.MyReportTask;
import com.nulabinc.backlogmail.domain.model.myreport.StarActivity;
import com.nulabinc.backlogmail.domain.model.myreport.StarPresenter;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.ConvertUtil;
import com.nulabinc.backlogmail.util.DateFormatUtil;
import com.nulabinc.backlogmail.util.DateUtil;
import com.nulabinc.backlogmail.util.EscapeTool;
import com.nulabinc.backlogmail.util.LocaleContext;
import com.nulabinc.backlogmail.util.MailServiceUtil;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.nulabinc.backlogmail.util.ServiceTypeUtil;
import com.ozacc.mail.Mail;
import com.ozacc.mail.SendMailPro;
import com.ozacc.mail.SendMailProUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.tools.generic.DateTool;

/**
 * マイレポートメールの送信処理を担当する。
 *
 */
public class MyReportMailSender extends SenderService implements Sender<MyReportMailArguments> {

    private static final Log log = LogFactory.getLog(MyReportMailSender.class);

    /**
     * テンプレートファイルのパス（デフォルト）
     */
    public static final String DEFAULT_TEMPLATE_PATH = "mail-myReport.xml";

    /**
     * 送信間隔のデフォルト値。
     */
    public static final long DEFAULT_SEND_INTERVAL = 1000;

    public MyReportMailSender(SenderConfiguration configuration, ServerLocale serverLocale, AssetSupport assetSupport,
                              RepositoryFacade repositoryFacade, IconManagement iconManagement, SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    /**
     * Passed, with the space and the user, to createTemplatePathByLocale once for each mail built.
     */
    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return this.templatePath;
    }

    /**
     * Pause in milliseconds after a non-empty batch; it must not be negative, because Thread.sleep
     * rejects negative values with IllegalArgumentException, which send does not catch.
     */
    private long sendInterval = DEFAULT_SEND_INTERVAL;

    /**
     * 送信間隔を設定する。
     *
     * @param sendInterval 送信間隔（ミリ秒）
     */
    public void setSendInterval(long sendInterval) {
        this.sendInterval = sendInterval;
    }

    @Override
    public void send(MyReportMailArguments myReportMailArguments) {
        // A root-relative asset path, such as "/assets", is replaced by the space URL; any other
        // value is kept as is.
        String assetBasePath = assetSupport.getAssetBasePath();
        if (assetBasePath.startsWith("/")) {
            assetBasePath = myReportMailArguments.getSpaceUrl();
        }

        // Lives for this call only and maps an activity URL to the StarActivity whose medal and
        // presenter images were already written, so a later user with an equal activity reuses
        // those files and CIDs.
        Map<String, StarActivity> starActivityCache = new HashMap<>();
        // Stays null if createTmpDir fails; FileUtils.deleteQuietly in the finally block accepts
        // null.
        File tmpDir = null;
        // Declared outside the try so the closing info log can report how many mails were built,
        // even after a failure.
        List<Mail> mails = new ArrayList<>();

        try {
            // The image files of every user go into this one directory, which the finally block
            // removes as a whole.
            tmpDir = createTmpDir(myReportMailArguments.getSpace().getId());

            // 各ユーザー宛に送信
            for (User user : myReportMailArguments.getUsers()) {
                if (log.isDebugEnabled()) {
                    log.debug("Start preparing MyReport [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                }

                // ユーザのプロジェクトIdを取得
                Integer[] projectIds = myReportMailArguments.getUserServiceWrapper().getProjectIds(user.getId());

                // 本日の日付を取得
                Date today = DateUtil.today();

                // 1週間のチケット配列取得
                final LocaleContext locale = localeContextFactory.getLocaleContext(myReportMailArguments.getSpace(), user);

                // Per-day task entries; isExist scans them when the counts alone show no content.
                List<MyReportTask> weekTasks = myReportMailArguments.getMyReportServiceWrapper().getThisWeekTask(user, projectIds, today, locale);

                if (log.isDebugEnabled()) {
                    log.debug("Finished getting this week tasks [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                }

                // 3週間の完了した担当チケット数を取得
                Map<Integer, Integer> closedIssues = myReportMailArguments.getMyReportServiceWrapper().count3WeeksClosedIssuesOfAssigner(projectIds, user.getId(), today);

                if (log.isDebugEnabled()) {
                    log.debug("Finished getting closed issues [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                }

                // 3週間のアワードスターを取得
                Map<Integer, Integer> stars = myReportMailArguments.getMyReportServiceWrapper().count3WeeksStarOfAward(projectIds, user.getId(), today);

                if (log.isDebugEnabled()) {
                    log.debug("Finished getting awarded stars [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                }

                // 先週最も多くスターを送ったユーザを取得
                List<StarPresenter> starPresenter = myReportMailArguments.getMyReportServiceWrapper().getLastWeekMostStarPresenter(projectIds, user.getId(), today);

                if (log.isDebugEnabled()) {
                    log.debug("Finished getting most star presenter [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                }

                // 一番多く集めたスターの情報を取得
                StarActivity starActivity = myReportMailArguments.getMyReportServiceWrapper().getMostStarActivity(projectIds, today, user, myReportMailArguments.getSpace());

                if (log.isDebugEnabled()) {
                    log.debug("Finished getting most star activity [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                }

                // 送信するコンテンツがなければ送らない
                if (!isExist(weekTasks, closedIssues.get(1), stars.get(1), starActivity)) {
                    // Reached when isExist finds no star activity, values below 1 under key 1 of
                    // both count maps, and no day with tasks; only the key-1 entry of each map is
                    // checked.
                    if (log.isDebugEnabled()) {
                        log.debug("Since no content, don't send MyReport [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                    }
                    // Skipping here creates no temp files and adds no mail for this user.
                    continue;
                }

                // Picked by the user's language key and fetched only for users who will get a
                // mail.
                MyReportMessage message = myReportMailArguments.getMyReportServiceWrapper().getMessage(locale.getLangKey());

                // Only failures from here on are confined to this user: they are logged in the
                // catch below and the loop moves on without this user's mail. Exceptions from the
                // data calls above are not caught here.
                try {
                    // 課題のグラフデータ生成
                    File issueFile = File.createTempFile("issue", ".png", tmpDir);
                    // createTempFile gives each file a name unique within tmpDir, so using it as
                    // the Content-ID keeps every inline image distinct, across users as well.
                    String issueGraphCID = issueFile.getName();
                    // The PNG must be written before the mail is built, since this file is
                    // attached inline below.
                    myReportMailArguments.getMyReportServiceWrapper().createIssueGraphImage(closedIssues, issueFile, locale);

                    if (log.isDebugEnabled()) {
                        log.debug("Finished creating graph of closed issues [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                    }

                    // スター獲得数のグラフデータ生成
                    File starFile = File.createTempFile("star", ".png", tmpDir);
                    String starGraphCID = starFile.getName();
                    myReportMailArguments.getMyReportServiceWrapper().createStarGraphImage(stars, starFile, locale);

                    if (log.isDebugEnabled()) {
                        log.debug("Finished creating graph of stars [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                    }

                    // メダルグラフデータ生成
                    if (starActivity != null) {
                        // A cached entry is reused only when its URL matches and it equals the
                        // fresh activity; a differing activity at the same URL gets new images and
                        // replaces the entry.
                        StarActivity cache = starActivityCache.get(starActivity.getUrl());
                        if (cache != null && cache.equals(starActivity)) {
                            if (log.isDebugEnabled()) {
                                log.debug("Found StarActivity cache [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + ",url=" + starActivity.getUrl() + "]");
                            }
                            // The cached object carries the cid and file set when its images were
                            // made; the fresh one has none set in this method.
                            starActivity = cache;
                        } else {
                            File medalFile = File.createTempFile("medal", ".png", tmpDir);
                            // The medal file's name doubles as its CID, read later as medalCID and
                            // for the inline attachment.
                            starActivity.setCid(medalFile.getName());
                            starActivity.setFile(medalFile);
                            myReportMailArguments.getMyReportServiceWrapper().createMedalIcon(starActivity, medalFile);

                            // プレゼンターアイコンは最大10個
                            int limit = 10;
                            // limit = min(size, 10): 14 presenters give 10 images, 3 give 3;
                            // presenters from index 10 on get no file or CID here.
                            if (starActivity.getPresenters().size() < 10) {
                                limit = starActivity.getPresenters().size();
                            }

                            // プレゼンター情報を最大10個の画像に変換
                            for (int i = 0; i < limit; i++) {
                                StarPresenter presenter = starActivity.getPresenters().get(i);
                                File presenterFile = File.createTempFile("presenter", ".png", tmpDir);
                                presenter.setFile(presenterFile);
                                presenter.setCid(presenterFile.getName());
                                myReportMailArguments.getMyReportServiceWrapper().createPresenterIcon(presenter, presenterFile);
                            }
                            // Stored only after the medal and every presenter image were written,
                            // so a later cache hit finds files and CIDs ready.
                            starActivityCache.put(starActivity.getUrl(), starActivity);

                            if (log.isDebugEnabled()) {
                                log.debug("Finished creating image files of StarActivity [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + ",url=" + starActivity.getUrl() + "]");
                            }
                        }
                    }

                    // Velocityコンテキスト生成
                    if (log.isDebugEnabled()) {
                        log.debug(" Start building MyReport email for [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                    }
                    // A bare context rather than the inherited createVelocityContext, so every
                    // tool and value the template uses is put in explicitly below.
                    VelocityContext context = new VelocityContext();
                    context.put("dateTool", new DateFormatUtil(new DateTool(), locale));
                    context.put("serviceTool", new ServiceTypeUtil(locale, repositoryFacade));
                    context.put("escape", new EscapeTool());
                    context.put("convertUtil", new ConvertUtil());
                    context.put("space", myReportMailArguments.getSpace());
                    context.put("basePath", myReportMailArguments.getSpaceUrl());
                    // Unlike "user", "owner" here is the space owner.
                    context.put("owner", myReportMailArguments.getSpace().getOwner());
                    context.put("user", user);
                    context.put("today", today);
                    context.put("message", message);
                    context.put("weekTasks", weekTasks);
                    // Random integer from 0 to 9: Math.random() is in [0, 1), so 0.73 * 10 = 7.3
                    // truncates to 7.
                    context.put("mNo", (int) (Math.random() * 10));
                    context.put("closedIssues", closedIssues);
                    context.put("starPresenter", starPresenter);
                    context.put("stars", stars);
                    context.put("issueGraphCID", issueGraphCID);
                    context.put("starGraphCID", starGraphCID);
                    context.put("starActivity", starActivity);
                    // Each presenter CID is also put under its own name as the key. Only the
                    // presenters that got an image (the first 10) have one.
                    if (starActivity != null) {
                        // The same CID the medal file is attached under below.
                        context.put("medalCID", starActivity.getCid());
                        for (StarPresenter presenter : starActivity.getPresenters()) {
                            if (presenter.getCid() != null) {
                                context.put(presenter.getCid(), presenter.getCid());
                            }
                        }
                    }
                    context.put("returnAddress", configuration.getReturnAddress());
                    context.put("supportAddress", configuration.getSupportAddress());
                    context.put("noreplyAddress", configuration.getNoreplyAddress());
                    // Possibly replaced by the space URL at the start of send.
                    context.put("assetBasePath", assetBasePath);

                    // メールコンテンツの組み立て
                    String templatePathByLocale = createTemplatePathByLocale(templatePath, myReportMailArguments.getSpace(), user);
                    // The template path is resolved per user, so recipients in one batch may use
                    // different template files.
                    Mail mail = velocityMailBuilder.buildMail(templatePathByLocale, context);
                    // Each inline file is added under the same CID that was put into the context,
                    // so the template's references to those names match the attachments.
                    mail.addInlineFile(issueFile, issueFile.getName(), issueGraphCID);
                    mail.addInlineFile(starFile, starFile.getName(), starGraphCID);
                    // Mirrors the context step above: the medal plus only presenters that have a
                    // CID, so no presenter without an image file is attached.
                    if (starActivity != null) {
                        mail.addInlineFile(starActivity.getFile(), starActivity.getFile().getName(), starActivity.getCid());
                        for (StarPresenter presenter : starActivity.getPresenters()) {
                            if (presenter.getCid() != null) {
                                mail.addInlineFile(presenter.getFile(), presenter.getFile().getName(), presenter.getCid());
                            }
                        }
                    }

                    // The charset is chosen per space and user.
                    mail.setCharset(localeContextFactory.getCharsetForMail(myReportMailArguments.getSpace(), user));
                    mail.addXHeader("X-ML-Name", MailServiceUtil.createXMLName(myReportMailArguments.getSpace()));
                    // Collected only; nothing is sent until every user has been processed.
                    mails.add(mail);

                    if (log.isDebugEnabled()) {
                        log.debug(" Finish building MyReport email for [" + myReportMailArguments.getSpace().getKey() + "/" + user.getUserId() + "]");
                    }

                } catch (Exception e) {
                    // Logs and drops this user's mail; images already written stay in tmpDir until
                    // the finally block.
                    log.error(e.getMessage(), e);
                }
            }

            // With no mails, neither the send nor the pause happens.
            if (mails.size() > 0) {
                // メール送信
                if (log.isDebugEnabled()) {
                    log.debug("Start sending MyReport emails for [" + myReportMailArguments.getSpace().getKey() + "]");
                }
                // The completion callback ignores its result, so per-mail outcomes are not
                // reported here.
                SendMailProUtil.sendMailsFast(getSendMailPro(), mails, isSuccess -> {
                });
                if (log.isDebugEnabled()) {
                    log.debug("Finish sending MyReport emails for [" + myReportMailArguments.getSpace().getKey() + "]");
                }
                try {
                    // Pauses sendInterval ms (default 1000) after the batch, before the directory
                    // is deleted. An interrupt ends the pause early and is passed on to the caller.
                    Thread.sleep(sendInterval);
                } catch (InterruptedException interrupted) {
                    // Thread.sleep clears the interrupt flag when it throws, so the flag is set
                    // again here.
                    Thread.currentThread().interrupt();
                }
            }
        } catch (IOException e) {
            // Reached when createTmpDir fails; no mail is then built and the closing log reports
            // 0.
            log.error("スペース[" + myReportMailArguments.getSpace().getKey() + "]の一時ディレクトリ作成に失敗しました。", e);
        } finally {
            // Runs after the send and pause or after a failure; deleteQuietly ignores deletion
            // errors and a null tmpDir.
            FileUtils.deleteQuietly(tmpDir);
        }
        if (log.isInfoEnabled()) {
            // mails.size() counts the mails built, not confirmed deliveries.
            log.info("スペース[" + myReportMailArguments.getSpace().getKey() + "]のマイレポートメール送信を終了します。(" + mails.size() + "通)");
        }
    }

    /**
     * 一時ディレクトリが存在しなければ作ってからディレクトリを返す
     *
     * @param spaceId スペースID
     * @return 一時ディレクトリ
     * @throws IOException 入出力エラー
     */
    private File createTmpDir(Integer spaceId) throws IOException {
        // The path is <java.io.tmpdir>/myreport/<spaceId>, so space 42 gives .../myreport/42, and
        // calls for the same space share it.
        Path tmpDir = Paths.get(System.getProperty("java.io.tmpdir"), "myreport", String.valueOf(spaceId));
        // An existing path is returned as is; otherwise createDirectories also makes any missing
        // parents.
        if (tmpDir.toFile().exists()) {
            return tmpDir.toFile();
        }
        Path path = Files.createDirectories(tmpDir);
        return path.toFile();
    }

    /**
     * 送信するコンテンツが存在するかを判定する
     *
     * @param weekTasks    一週間のタスク
     * @param issue        担当したチケットの数
     * @param star         アワードに届いたスターの数
     * @param starActivity 一番よく届いたスター情報
     * @return 送信するコンテンツがある場合true、ない場合false
     */
    private boolean isExist(List<MyReportTask> weekTasks, Integer issue, Integer star, StarActivity starActivity) {

        // There is content if a star activity exists, or the key-1 counts reach at least one issue
        // or one star. Only when all three fail does the day scan decide: issue 0, star 0, no
        // activity and no day with tasks gives false, and an empty weekTasks also gives false.
        if (starActivity == null && issue < 1 && star < 1) {
            for (MyReportTask dayTask : weekTasks) {
                if (dayTask.isExistTask()) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
