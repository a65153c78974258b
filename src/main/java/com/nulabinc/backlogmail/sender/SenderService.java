/*
 * Abstract base for mail senders: each send method turns a list of recipients into one mail per
 * recipient and hands the whole batch to SendMailProUtil.sendMailsFast. A caller-supplied function
 * builds a VelocityContext for each recipient, and createTemplatePathByLocale picks a
 * language-specific template for that recipient. The mail is then built through a SendMailSupport
 * object shared by the batch, using the one MailDomainSwapper and LocaleContextFactory held by the
 * service. In the variants that handle icons, preSendAction runs before any mail is built, and
 * some of them run afterSendAction from the send callback. Helpers build template contexts, list
 * headers, reply-to addresses and localized changelogs, and cut and XML-escape long texts.
 */
package com.nulabinc.backlogmail.sender;

import com.nulabinc.backlogmail.BacklogRuntimeException;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.domain.model.issue.Changelog;
import com.nulabinc.backlogmail.domain.model.issue.ChangelogProperty;
import com.nulabinc.backlogmail.domain.model.issue.Comment;
import com.nulabinc.backlogmail.domain.model.issue.CommitInfo;
import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.project.Priority;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.project.Resolution;
import com.nulabinc.backlogmail.domain.model.project.Status;
import com.nulabinc.backlogmail.domain.model.pullreques.PullRequest;
import com.nulabinc.backlogmail.domain.model.pullreques.PullRequestComment;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.util.ChangelogConverter;
import com.nulabinc.backlogmail.util.ConvertUtil;
import com.nulabinc.backlogmail.util.CurrencyContext;
import com.nulabinc.backlogmail.util.DateFormatUtil;
import com.nulabinc.backlogmail.util.EscapeTool;
import com.nulabinc.backlogmail.util.LocaleContext;
import com.nulabinc.backlogmail.util.MailDomainSwapper;
import com.nulabinc.backlogmail.util.MailServiceUtil;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.nulabinc.backlogmail.util.ServiceTypeUtil;
import com.nulabinc.backlogmail.util.StringUtil;
import com.nulabinc.backlogmail.util.TextProviderUtil;
import com.nulabinc.backlogmail.wiki.TextRenderingService;
import com.opensymphony.xwork.TextProvider;
import com.ozacc.mail.Mail;
import com.ozacc.mail.MailBuildException;
import com.ozacc.mail.SendMailPro;
import com.ozacc.mail.SendMailProUtil;
import com.ozacc.mail.VelocityMailBuilder;
import com.ozacc.mail.impl.XMLVelocityMailBuilderImpl;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.tools.generic.DateTool;
import org.apache.velocity.tools.generic.NumberTool;

public abstract class SenderService {

    /**
     * Uses the runtime class, so each subclass logs under its own name rather than under
     * SenderService.
     */
    protected Log log = LogFactory.getLog(this.getClass());

    /**
     * Length caps passed to StringUtil.chopContent. Chopping runs before XML escaping, so the caps
     * count raw characters. The escaped text can be longer: a single "<" becomes the four
     * characters "&lt;".
     */
    private static final int MAX_ISSUE_DESCRIPTION_LENGTH = 1000000;
    private static final int MAX_COMMENT_CONTENT_LENGTH = 1000000;
    private static final int MAX_PULL_REQUEST_DESCRIPTION_LENGTH = 1000000;
    private static final int MAX_PULL_REQUEST_CONTENT_LENGTH = 1000000;

    /**
     * Built in the constructor from the repository facade and asset support rather than injected,
     * so it always shares those two collaborators with this service.
     */
    protected final TextRenderingService textRenderingService;

    protected final SenderConfiguration configuration;

    protected final LocaleContextFactory localeContextFactory;

    protected final VelocityMailBuilder velocityMailBuilder;

    protected final AssetSupport assetSupport;

    protected final RepositoryFacade repositoryFacade;

    protected final IconManagement iconManagement;

    private final MailDomainSwapper mailDomainSwapper;

    /**
     * Every send path reads this through getSendMailPro(), so a subclass that overrides that
     * getter changes the transport for all of them.
     */
    private final SendMailPro sendMailPro;

    /**
     * Convenience constructor: supplies an XMLVelocityMailBuilderImpl as the builder and wraps
     * serverLocale in a new LocaleContextFactory, then delegates to the full constructor.
     */
    public SenderService(SenderConfiguration configuration,
                         ServerLocale serverLocale,
                         AssetSupport assetSupport,
                         RepositoryFacade repositoryFacade,
                         IconManagement iconManagement,
                         SendMailPro sendMailPro) {
        this(configuration,
                new XMLVelocityMailBuilderImpl(),
                assetSupport,
                repositoryFacade,
                iconManagement,
                new LocaleContextFactory(serverLocale),
                sendMailPro);
    }

    /**
     * Full constructor taking the builder and locale factory directly; all fields are final and
     * set once here.
     */
    public SenderService(SenderConfiguration configuration,
                         VelocityMailBuilder velocityMailBuilder,
                         AssetSupport assetSupport,
                         RepositoryFacade repositoryFacade,
                         IconManagement iconManagement,
                         LocaleContextFactory localeContextFactory,
                         SendMailPro sendMailPro) {
        this.textRenderingService = new TextRenderingService(repositoryFacade, assetSupport);
        this.configuration = configuration;
        this.localeContextFactory = localeContextFactory;
        this.assetSupport = assetSupport;
        this.repositoryFacade = repositoryFacade;
        this.iconManagement = iconManagement;
        this.velocityMailBuilder = velocityMailBuilder;
        // One swapper is built per service and shared by every send, holding for each swap domain
        // the list of space ids taken from configuration at construction time.
        final Map<MailDomainSwapper.SwapDomain, List<Integer>> swapSpaceIds = new HashMap<>();
        swapSpaceIds.put(MailDomainSwapper.SwapDomain.PAYPAL, configuration.getSwapSpaceIdsForPaypal());
        swapSpaceIds.put(MailDomainSwapper.SwapDomain.YAHOO, configuration.getSwapSpaceIdsForYahoo());
        this.mailDomainSwapper = new MailDomainSwapper(swapSpaceIds);
        this.sendMailPro = sendMailPro;
    }

    /**
     * Final so subclasses cannot change it; it reads the flag from configuration on every call.
     */
    protected final boolean isOverseas() {
        return configuration.isOverseas();
    }

    /**
     * Cuts the raw description to the cap, then XML-escapes it; e.g. "a<b" well under the cap
     * becomes "a&lt;b".
     */
    protected static String chopIssueDescription(final Issue issue) {
        return StringEscapeUtils.escapeXml(StringUtil.chopContent(issue.getDescription(), MAX_ISSUE_DESCRIPTION_LENGTH));
    }

    /**
     * Returns null when the comment or its content is null. Otherwise the text is cut, trimmed,
     * then escaped, so "  x & y \n" becomes "x &amp; y".
     */
    protected static String chopCommentContent(final Comment comment) {
        if (comment == null || comment.getContent() == null) {
            return null;
        }
        return StringEscapeUtils.escapeXml(StringUtil.chopContent(comment.getContent(), MAX_COMMENT_CONTENT_LENGTH).trim());
    }

    protected static String chopPullRequestDescription(final PullRequest pullRequest) {
        return StringEscapeUtils.escapeXml(StringUtil.chopContent(pullRequest.getDescription(), MAX_PULL_REQUEST_DESCRIPTION_LENGTH));
    }

    /**
     * Guards only against a null comment; the content goes straight to chopContent, is trimmed and
     * escaped like the issue comment variant.
     */
    protected static String chopPullRequestCommentContent(final PullRequestComment comment) {
        if (comment == null) {
            return null;
        }
        return StringEscapeUtils.escapeXml(StringUtil.chopContent(comment.getContent(), MAX_PULL_REQUEST_CONTENT_LENGTH).trim());
    }

    protected SendMailPro getSendMailPro() {
        return this.sendMailPro;
    }

    /**
     * Issue notification: the support object carries the list headers and the In-Reply-To and
     * Message-ID local parts. Icons for iconUsers are handled before building, each recipient gets
     * its own context and localized template, all mails go out in one batch, and afterSendAction
     * runs from the callback.
     */
    protected void sendIssueMail(final User fromUser,
                                 final List<User> sendToUsers,
                                 final String templatePath,
                                 final List<User> iconUsers,
                                 final Function<User, VelocityContext> function,
                                 final Space space,
                                 final Map<String, String> header,
                                 final String localPartOfInReplyTo,
                                 final String localPartOfMessageId) {

        final SendMailSupport sendMailSupport = new SendMailSupport(
                space,
                header,
                velocityMailBuilder,
                localPartOfInReplyTo,
                localPartOfMessageId,
                iconManagement
        );
        // Runs once, before any mail is built with the same support object.
        sendMailSupport.preSendAction(fromUser, iconUsers);

        // One mail per recipient, in list order; the function is applied once per recipient. An
        // empty recipient list still yields an empty batch that is passed to sendMailsFast.
        final List<Mail> mails = sendToUsers.stream()
                .map(sendToUser -> {
                    final VelocityContext velocityContext = function.apply(sendToUser);
                    final String templatePathByLocale = createTemplatePathByLocale(templatePath, space, sendToUser);
                    return sendMailSupport.buildMail(
                            velocityContext,
                            sendToUser,
                            templatePathByLocale,
                            mailDomainSwapper,
                            localeContextFactory
                    );
                })
                .collect(Collectors.toList());

        // The success flag is ignored, so afterSendAction runs whether or not the send reports
        // success.
        final Consumer<Boolean> callBack = success -> sendMailSupport.afterSendAction();
        SendMailProUtil.sendMailsFast(getSendMailPro(), mails, callBack);
    }

    /**
     * Wiki notification: the same flow as sendIssueMail, except that the icon list is always just
     * the sender.
     */
    protected void sendWikiMail(final User fromUser,
                                final List<User> sendToUsers,
                                final String templatePath,
                                final Function<User, VelocityContext> function,
                                final Space space,
                                final Map<String, String> header,
                                final String localPartOfInReplyTo,
                                final String localPartOfMessageId) {
        final SendMailSupport sendMailSupport = new SendMailSupport(
                space,
                header,
                velocityMailBuilder,
                localPartOfInReplyTo,
                localPartOfMessageId,
                iconManagement
        );
        // Fixed-size single-element list holding only the sender.
        final List<User> iconUsers = Arrays.asList(fromUser);
        sendMailSupport.preSendAction(fromUser, iconUsers);

        final List<Mail> mails = sendToUsers.stream()
                .map(sendToUser -> {
                    final VelocityContext velocityContext = function.apply(sendToUser);
                    final String templatePathByLocale = createTemplatePathByLocale(templatePath, space, sendToUser);
                    return sendMailSupport.buildMail(
                            velocityContext,
                            sendToUser,
                            templatePathByLocale,
                            mailDomainSwapper,
                            localeContextFactory
                    );
                })
                .collect(Collectors.toList());

        final Consumer<Boolean> callBack = success -> sendMailSupport.afterSendAction();
        SendMailProUtil.sendMailsFast(getSendMailPro(), mails, callBack);
    }

    /**
     * Pull request notification: uses the SendMailSupport constructor without an In-Reply-To local
     * part; otherwise the same flow as sendIssueMail, including afterSendAction in the callback.
     */
    protected void sendPullRequestMail(final User fromUser,
                                       final List<User> sendToUsers,
                                       final String templatePath,
                                       final List<User> iconUsers,
                                       final Function<User, VelocityContext> function,
                                       final Space space,
                                       final Map<String, String> header,
                                       final String localPartOfMessageId) {

        final SendMailSupport sendMailSupport = new SendMailSupport(
                space,
                header,
                velocityMailBuilder,
                localPartOfMessageId,
                iconManagement
        );
        sendMailSupport.preSendAction(fromUser, iconUsers);

        final List<Mail> mails = sendToUsers.stream()
                .map(sendToUser -> {
                    final VelocityContext velocityContext = function.apply(sendToUser);
                    final String templatePathByLocale = createTemplatePathByLocale(templatePath, space, sendToUser);
                    return sendMailSupport.buildMail(
                            velocityContext,
                            sendToUser,
                            templatePathByLocale,
                            mailDomainSwapper,
                            localeContextFactory
                    );
                })
                .collect(Collectors.toList());

        final Consumer<Boolean> callBack = success -> sendMailSupport.afterSendAction();
        SendMailProUtil.sendMailsFast(getSendMailPro(), mails, callBack);
    }

    /**
     * Project-wide mail: no icon handling and a no-op callback. After the batch is handed off,
     * consumer receives the number of mails built.
     */
    protected void sendProjectMail(final List<User> sendToUsers,
                                   final String templatePath,
                                   final Space space,
                                   final Function<User, VelocityContext> function,
                                   final Consumer<Integer> consumer,
                                   final Map<String, String> header) {

        final SendMailSupport sendMailSupport = new SendMailSupport(
                space,
                header,
                velocityMailBuilder,
                iconManagement
        );

        final List<Mail> mails = sendToUsers.stream()
                .map(sendToUser -> {
                    final VelocityContext velocityContext = function.apply(sendToUser);
                    final String templatePathByLocale = createTemplatePathByLocale(templatePath, space, sendToUser);

                    return sendMailSupport.buildMail(
                            velocityContext,
                            sendToUser,
                            templatePathByLocale,
                            mailDomainSwapper,
                            localeContextFactory
                    );
                })
                .collect(Collectors.toList());

        final Consumer<Boolean> callBack = success -> {};
        SendMailProUtil.sendMailsFast(getSendMailPro(), mails, callBack);
        // The count equals sendToUsers.size() because the map is one-to-one; it counts mails
        // built, not mails confirmed as delivered.
        consumer.accept(mails.size());
    }

    /**
     * Star mail: passes null for the header map and runs preSendAction but never afterSendAction,
     * since the callback does nothing. The number of mails built is reported to consumer.
     */
    protected void sendStarMail(final User fromUser,
                                final List<User> sendToUsers,
                                final String templatePath,
                                final Space space,
                                final List<User> iconUsers,
                                final Function<User, VelocityContext> function,
                                final Consumer<Integer> consumer) {

        final SendMailSupport sendMailSupport = new SendMailSupport(
                space,
                null,
                velocityMailBuilder,
                iconManagement
        );
        sendMailSupport.preSendAction(fromUser, iconUsers);

        final List<Mail> mails = sendToUsers.stream()
                .map(sendToUser -> {
                    final VelocityContext velocityContext = function.apply(sendToUser);
                    final String templatePathByLocale = createTemplatePathByLocale(templatePath, space, sendToUser);
                    return sendMailSupport.buildMail(
                            velocityContext,
                            sendToUser,
                            templatePathByLocale,
                            mailDomainSwapper,
                            localeContextFactory
                    );
                })
                .collect(Collectors.toList());

        final Consumer<Boolean> callBack = success -> {};
        SendMailProUtil.sendMailsFast(getSendMailPro(), mails, callBack);
        consumer.accept(mails.size());
    }

    /**
     * Simplest variant: the support object gets only the space and the builder, with no header, no
     * icon steps and no count reported.
     */
    protected void sendNoIconMail(final List<User> sendToUsers,
                                  final String templatePath,
                                  final Space space,
                                  final Function<User, VelocityContext> function
    ) {
        final SendMailSupport sendMailSupport = new SendMailSupport(
                space,
                velocityMailBuilder
        );

        final List<Mail> mails = sendToUsers.stream()
                .map(sendToUser -> {
                    final VelocityContext velocityContext = function.apply(sendToUser);
                    final String templatePathByLocale = createTemplatePathByLocale(templatePath, space, sendToUser);

                    return sendMailSupport.buildMail(
                            velocityContext,
                            sendToUser,
                            templatePathByLocale,
                            mailDomainSwapper,
                            localeContextFactory
                    );
                })
                .collect(Collectors.toList());

        final Consumer<Boolean> callBack = success -> {};
        SendMailProUtil.sendMailsFast(getSendMailPro(), mails, callBack);
    }

    protected void setupAttributeContext(Issue issue, VelocityContext context) {
        // Templates read the issue's custom field values under the key "attributes".
        context.put("attributes", issue.getCustomFieldValues());
    }

    /**
     * Sends one mail built with null space and null user, so the template path and charset come
     * from whatever the locale factory resolves for no space or user. The callback passed is null.
     * A MailBuildException raised in the try is logged, then rethrown as BacklogRuntimeException
     * "err.sendmail" whose argument is errorKey's text in the given locale.
     */
    protected void sendNoticeMail(String path, VelocityContext context, String errorKey, Locale locale) {
        try {
            final Mail mail = buildMail(path, null, null, context);
            SendMailProUtil.sendMailsFast(getSendMailPro(), Arrays.asList(mail), null);
        } catch (MailBuildException e) {
            log.error(e.getMessage(), e);
            throw new BacklogRuntimeException("err.sendmail",
                    new Object[]{TextProviderUtil.getTextProvider(locale).getText(errorKey)});
        }
    }

    /**
     * Builds the reply-to address "cmt-{space key}-{issue project key}-{issue key id}-{user
     * id}@{configured domain}". For space key "demo", project key "PRJ", key id 12 and user id 34,
     * this gives "cmt-demo-PRJ-12-34@" followed by the configured domain.
     */
    protected String createReplyTo(Space space, User user, Issue issue, Project project) {
        StringBuilder sb = new StringBuilder();
        sb.append("cmt-");
        sb.append(space.getKey());
        sb.append("-");
        // The key comes from the issue's own project.
        sb.append(issue.getProject().getKey());
        sb.append("-");
        sb.append(issue.getKeyId());
        sb.append("-");
        sb.append(user.getId());
        sb.append("@");
        sb.append(configuration.getDomainPartOfReplyTo());
        return sb.toString();
    }

    /**
     * Resolves the localized template, builds the mail, sets its charset for this space and user,
     * then applies the PAYPAL swap and feeds its result to the YAHOO swap. The mail returned is
     * the result of the second swap.
     */
    protected final Mail buildMail(String templatePath, Space space, User user, VelocityContext context) {
        final String templatePathByLocale = createTemplatePathByLocale(templatePath, space, user);
        final Mail mail = velocityMailBuilder.buildMail(templatePathByLocale, context);
        mail.setCharset(localeContextFactory.getCharsetForMail(space, user));

        final Mail swapMail = mailDomainSwapper.swap(MailDomainSwapper.SwapDomain.PAYPAL, mail, space);
        return mailDomainSwapper.swap(MailDomainSwapper.SwapDomain.YAHOO, swapMail, space);
    }

    /**
     * Fresh mutable map with the three list-related headers, each value produced by
     * MailServiceUtil from the space, project and space URL.
     */
    protected Map<String, String> createMailHeader(Space space, Project project, String spaceUrl) {
        final Map<String, String> map = new HashMap<>();
        map.put("X-ML-Name", MailServiceUtil.createXMLName(space, project));
        map.put("List-ID", MailServiceUtil.createListId(space, project, spaceUrl));
        map.put("List-Unsubscribe", MailServiceUtil.createListUnsubscribe(project, spaceUrl));
        return map;
    }

    /**
     * Resolves the locale once and derives the text provider and currency context from it, so
     * dates, texts and currency in one context all share that locale. Every call returns a new
     * context with new tool instances.
     */
    protected VelocityContext createVelocityContext(Space space, User user, String spaceUrl) {
        LocaleContext locale = localeContextFactory.getLocaleContext(space, user);
        TextProvider textProvider = TextProviderUtil.getTextProvider(locale.getLocale());
        CurrencyContext currency = new CurrencyContext(isOverseas(), space.getServiceType(), textProvider);

        VelocityContext context = new VelocityContext();
        context.put("numberTool", new NumberTool());
        context.put("dateTool", new DateFormatUtil(new DateTool(), locale));
        context.put("userLocale", locale.getLocale());
        context.put("serviceTool", new ServiceTypeUtil(locale, repositoryFacade));
        context.put("escape", new EscapeTool());
        context.put("space", space);
        context.put("textProvider", textProvider);
        context.put("currency", currency);

        context.put("siteHostName", configuration.getSiteHostName());
        context.put("returnAddress", configuration.getReturnAddress());
        context.put("supportAddress", configuration.getSupportAddress());
        context.put("noreplyAddress", configuration.getNoreplyAddress());
        String assetBasePath = assetSupport.getAssetBasePath();
        // Any asset base path that starts with "/" is treated as relative and replaced wholly by
        // spaceUrl; e.g. "/static" becomes spaceUrl itself. Paths that do not start with "/" are
        // kept as given.
        if (assetBasePath.startsWith("/")) {
            assetBasePath = spaceUrl;
        }
        context.put("basePath", spaceUrl);
        context.put("assetBasePath", assetBasePath);
        context.put("convertUtil", new ConvertUtil());
        // Exposes this service to templates, so a template can call its public methods such as
        // notificationsAddressOfUser.
        context.put("emailAddress", this);
        return context;
    }

    /**
     * Three cases. If the configured format is null or empty and a user is given, the user's own
     * mail address is returned. If the user or its id is null, the format is returned as it
     * stands, which may be null. Otherwise every "%d" in the format is replaced with the id; e.g.
     * "n-%d" with id 42 gives "n-42". replaceAll treats "%d" as a regular expression, but it
     * matches the same literal text.
     */
    public String notificationsAddressOfUser(User user) {
        if (StringUtils.isEmpty(configuration.getNotificationsAddressFormat()) && user != null) {
            return user.getMailAddress();
        }

        if (user == null || user.getId() == null) {
            return configuration.getNotificationsAddressFormat();
        }

        return configuration.getNotificationsAddressFormat().replaceAll("%d", user.getId().toString());
    }

    protected boolean isEnableHtmlUser(User user) {
        // False when the user has no mail settings object; otherwise that object's HTML flag
        // decides.
        return user.getMail() != null && user.getMail().getHtmlMail();
    }

    /**
     * Renders raw text using the formatting rule chosen by decideTextFormattingRule, passing the
     * space id, the space URL and the project's id and key to the rendering service.
     */
    protected String renderForHtmlMail(String raw, Space space, Project project, String spaceUrl) {
        String textFormattingRule = decideTextFormattingRule(space, project);
        return textRenderingService.renderForHtmlMail(textFormattingRule, raw, space.getId(), spaceUrl, project.getId(), project.getKey());
    }

    /**
     * Precedence is project rule, then space rule, then the configured default. Only null falls
     * through: a project with no rule in a space with "markdown" yields "markdown".
     */
    private String decideTextFormattingRule(Space space, Project project) {
        String projectTextFormattingRule = project.getTextFormattingRule();
        if (projectTextFormattingRule != null) {
            return projectTextFormattingRule;
        }
        String spaceTextFormattingRule = space.getTextFormattingRule();
        if (spaceTextFormattingRule != null) {
            return spaceTextFormattingRule;
        }
        return configuration.getDefaultTextFormattingRule();
    }

    /**
     * Returns null for a null changelog. Otherwise it builds a converter using the recipient's
     * locale and registers four field converters, for status, priority, resolution and commit,
     * before converting the changelog for mail.
     */
    protected Changelog convertChangeLogForHtmlMail(Changelog source, Space space, User user, final Integer projectId) {
        if (source == null) {
            return null;
        }
        LocaleContext locale = localeContextFactory.getLocaleContext(space, user);
        TextProvider textProvider = TextProviderUtil.getTextProvider(locale.getLocale());

        ChangelogConverter converter = new ChangelogConverter(textProvider);
        // Status is looked up by name through the repository; an unknown name yields "" instead of
        // the status id.
        converter.addConverter("status", new ChangelogConverter.StatusConverter(textProvider) {
            @Override
            public Status getStatus(String name) {
                return repositoryFacade.getStatusByName(name);
            }

            @Override
            public String convert(String name) {
                final Status status = getStatus(name);
                if (status == null) {
                    return "";
                }
                return status.getId().toString();
            }
        });
        // Priority is resolved by name; an unknown name yields "".
        converter.addConverter("priority", new ChangelogConverter.PriorityConverter(textProvider) {
            @Override
            public String convert(String name) {
                Priority priority = Priority.nameOf(name);
                if (priority == null) {
                    return "";
                }
                return priority.getId().toString();
            }
        });
        // Resolution is resolved by name; an unknown name yields "".
        converter.addConverter("resolution", new ChangelogConverter.ResolutionConverter(textProvider) {
            @Override
            public String convert(String name) {
                Resolution resolution = Resolution.nameOf(name);
                if (resolution == null) {
                    return "";
                }
                return resolution.getId().toString();
            }
        });
        // Commit entries become a revision of at most 10 characters followed by a project label.
        // For revision "0123456789abcdef" on git branch "main" of repo "app" in project "PRJ",
        // which is the changelog's own project, the result is "0123456789 ( main at app ( PRJ )
        // )".
        converter.addConverter("commit", new ChangelogConverter.CommitConverter(projectId) {
            @Override
            public Project getProject(Integer projectId) {
                return repositoryFacade.getProject(projectId);
            }

            @Override
            protected String convert(ChangelogProperty changelogProperty) {
                CommitInfo commitInfo = changelogProperty.getCommitInfo();
                String ret = commitInfo.getRevision();
                if (ret.length() > 10) {
                    ret = ret.substring(0, 10);
                }
                // The key is looked up on every call, even when it will not be appended: for the
                // same project with a repo type other than git or svn, only the revision is
                // returned.
                final String projectKey = getProject(commitInfo.getProjectId()).getKey();
                // Compares int values rather than Integer references. A null projectId always
                // takes the else branch, so the key is appended in parentheses.
                if (projectId != null && projectId.intValue() == commitInfo.getProjectId().intValue()) {
                    if ("git".equals(commitInfo.getRepoType())) {
                        ret += " ( " + commitInfo.getBranchOrTagName() + " at " + commitInfo.getRepoName() + " ( " + projectKey + " ) )";
                    } else if ("svn".equals(commitInfo.getRepoType())) {
                        ret += " ( " + projectKey + " )";
                    }
                } else {
                    ret += " ( " + projectKey + " )";
                }

                return ret;
            }
        });
        return converter.convertForMail(source);
    }

    /**
     * Looks for "/mail/{language key}/{basePath}" on the classpath. The leading "/" makes
     * getResource resolve it from the classpath root, not from this class's package. For language
     * key "en" and basePath "issue/add.xml", "/mail/en/issue/add.xml" is used when present.
     */
    protected String createTemplatePathByLocale(String basePath, Space space, User user) {
        LocaleContext locContext = localeContextFactory.getLocaleContext(space, user);
        String path = "/mail/" + locContext.getLangKey() + "/" + basePath;
        // Fall back to the default template when no localized one exists
        URL localeUrl = this.getClass().getResource(path);
        if (localeUrl == null) {
            // The fallback path is returned without checking that it exists.
            path = "/mail/" + basePath;
        }
        if (log.isDebugEnabled()) {
            log.debug("mail template path = " + path);
        }
        return path;
    }
}
