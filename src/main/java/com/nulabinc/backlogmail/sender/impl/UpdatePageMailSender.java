/*
 * Sends the notification mail for an edited wiki page. send compares the old and new page once,
 * then gives sendWikiMail a callback that fills a Velocity context for a given recipient. The
 * plain-text diff depends on the recipient's locale. It is therefore built inside the callback and
 * memoised per locale in a map shared by all callback calls of one send. HTML recipients also
 * receive the diff Revision itself.
 */
package com.nulabinc.backlogmail.sender.impl;

import com.nulabinc.backlogmail.arguments.UpdatePageMailArguments;
import com.nulabinc.backlogmail.arguments.servicewrapper.IconManagement;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.sender.Sender;
import com.nulabinc.backlogmail.sender.SenderConfiguration;
import com.nulabinc.backlogmail.sender.SenderService;
import com.nulabinc.backlogmail.util.MailServiceUtil;
import com.nulabinc.backlogmail.util.ServerLocale;
import com.nulabinc.backlogmail.util.StringUtil;
import com.ozacc.mail.SendMailPro;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.suigeneris.jrcs.diff.Revision;

public class UpdatePageMailSender
        extends SenderService
        implements Sender<UpdatePageMailArguments> {

    public static final String DEFAULT_TEMPLATE_PATH = "mail-updatePage.xml";
    private String templatePath = DEFAULT_TEMPLATE_PATH;

    @Override
    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Override
    public String getTemplatePath() {
        return templatePath;
    }

    public UpdatePageMailSender(SenderConfiguration configuration,
                                ServerLocale serverLocale,
                                AssetSupport assetSupport,
                                RepositoryFacade repositoryFacade,
                                IconManagement iconManagement,
                                SendMailPro sendMailPro) {
        super(configuration, serverLocale, assetSupport, repositoryFacade, iconManagement, sendMailPro);
    }

    @Override
    public void send(UpdatePageMailArguments updatePageMailArguments) {
        // The page name is shortened by StringUtil.chopContent with 20 as the limit. It is
        // computed once and reused as the "subject" key for every recipient.
        final String choppedSubject = StringUtil.chopContent(updatePageMailArguments.getPage().getName(), 20);
        // Local to one send call and captured by the callback, so cached diff strings are never
        // reused by another send.
        Map<Locale, String> diffCache = new HashMap<>();
        // The old and new page are compared only once; both the text diff and the HTML path reuse
        // this Revision.
        final Revision diffRevision = MailServiceUtil.makeDiffRevision(updatePageMailArguments.getOldPage(), updatePageMailArguments.getPage());
        super.sendWikiMail(
                updatePageMailArguments.getFromUser(),
                updatePageMailArguments.getSendToUsers(),
                templatePath,
                u -> {
                    VelocityContext context = createVelocityContext(updatePageMailArguments.getSpace(), u, updatePageMailArguments.getSpaceUrl());
                    context.put("subject", choppedSubject);
                    context.put("page", updatePageMailArguments.getPage());
                    context.put("project", updatePageMailArguments.getProject());
                    context.put("owner", updatePageMailArguments.getFromUser());
                    context.put("user", u);
                    String diff = "";
                    // The locale depends on both the space and the recipient, so users of the same
                    // space can still get different diff text.
                    Locale locale = localeContextFactory.getLocaleContext(updatePageMailArguments.getSpace(), u).getLocale();
                    // Example: if the callback runs for three users whose locales are ja, en and
                    // ja, makeDiffString runs twice and the third user reads the cached ja string.
                    if (diffCache.containsKey(locale)) {
                        diff = diffCache.get(locale);
                    } else {
                        diff = MailServiceUtil.makeDiffString(diffRevision, locale);
                        diffCache.put(locale, diff);
                    }
                    context.put("diff", diff);
                    // HTML recipients get the raw Revision in addition to the plain diff string.
                    if(isEnableHtmlUser(u)) {
                        context.put("enableHtmlMail", true);
                        context.put("diffRevision", diffRevision);
                    }
                    return context;
                },
                updatePageMailArguments.getSpace(),
                createMailHeader(updatePageMailArguments.getSpace(), updatePageMailArguments.getProject(), updatePageMailArguments.getSpaceUrl()),
                MailServiceUtil.createLocalPartForPage(updatePageMailArguments.getSpace(), updatePageMailArguments.getProject(), updatePageMailArguments.getPage()),
                null
        );
    }
}
