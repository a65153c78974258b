/*
 * Builds mail header values and dot-separated identifier strings from space, project, issue, page
 * and pull request keys, and renders a localized text diff of two wiki page versions.
 * makeDiffRevision diffs the two pages line by line. makeDiffString walks the resulting Revision
 * with DiffPageVisitor, which appends a localized heading and lines marked with "+ " or "- " for
 * each delta. When nothing was appended, it returns a localized "no change" message instead.
 */
package com.nulabinc.backlogmail.util;

import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.pullreques.PullRequest;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.wiki.Page;
import com.opensymphony.xwork.TextProvider;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.mail.internet.MimeUtility;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.suigeneris.jrcs.diff.AddDelta;
import org.suigeneris.jrcs.diff.ChangeDelta;
import org.suigeneris.jrcs.diff.Chunk;
import org.suigeneris.jrcs.diff.DeleteDelta;
import org.suigeneris.jrcs.diff.Diff;
import org.suigeneris.jrcs.diff.DifferentiationFailedException;
import org.suigeneris.jrcs.diff.Revision;
import org.suigeneris.jrcs.diff.RevisionVisitor;

public class MailServiceUtil {

    private static Log LOGGER = LogFactory.getLog(MailServiceUtil.class);

    private MailServiceUtil() {
    }

    /**
     * With space key ABC this gives "Backlog-ABC".
     */
    public static final String createXMLName(Space space) {
        StringBuilder sb = new StringBuilder();
        sb.append("Backlog-");
        sb.append(space.getKey());
        return sb.toString();
    }

    /**
     * With space key ABC and project key PRJ this gives "Backlog-ABC-PRJ".
     */
    public static final String createXMLName(Space space, Project project) {
        StringBuilder sb = new StringBuilder();
        sb.append("Backlog-");
        sb.append(space.getKey());
        sb.append("-");
        sb.append(project.getKey());
        return sb.toString();
    }

    public static String createListId(Space space, Project project, String spaceUrl) {
        String phrase = MailServiceUtil.createXMLName(space, project);

        try {
            // The list id is the project key, then ".", then the host of spaceUrl; a malformed
            // spaceUrl throws MalformedURLException, an IOException, which is caught below.
            String listId = project.getKey() + "." + new URL(spaceUrl).getHost();
            String header = "\"" + phrase + "\" <" + listId + ">";
            // MimeUtility.encodeText returns pure ASCII text unchanged and encodes anything else
            // as an RFC 2047 encoded word.
            return MimeUtility.encodeText(header);
        } catch (IOException e) {
            LOGGER.warn(e.getMessage(), e);
            // Callers must accept null when the header cannot be built.
            return null;
        }
    }

    public static final String createListUnsubscribe(Project project, String spaceUrl) {
        String header = "<" + spaceUrl + "/settings/mail/" + project.getKey() + ">";
        try {
            // Returns null on an encoding failure, the same convention as createListId.
            return MimeUtility.encodeText(header);
        } catch (UnsupportedEncodingException e) {
            LOGGER.warn(e.getMessage(), e);
            return null;
        }
    }

    public static final String createLocalPartForIssue(Space space, Issue issue) {
        StringBuilder sb = new StringBuilder();
        // The result has the form yyyyMMddHHmmss.SPACE.PROJECT.keyId; a new formatter is made on
        // each call, and it uses the JVM default time zone.
        sb.append(new SimpleDateFormat("yyyyMMddHHmmss").format(issue.getCreated()));
        sb.append(".");
        sb.append(space.getKey());
        sb.append(".");
        sb.append(issue.getProject().getKey());
        sb.append(".");
        sb.append(issue.getKeyId());
        return sb.toString();
    }

    public static final String createLocalPartForPage(Space space, Project project,
            Page page) {

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("yyyyMMddHHmmss").format(page.getCreated()));
        sb.append(".");
        sb.append(space.getKey());
        sb.append(".");
        sb.append(project.getKey());
        sb.append(".");
        // The "wiki-" prefix before the page id keeps this form apart from the issue form, which
        // ends in the bare key id.
        sb.append("wiki");
        sb.append("-");
        sb.append(page.getId());
        return sb.toString();
    }

    public static final String createLocalPartForPullRequest(Space space, Project project,
            PullRequest pullreq) {

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("yyyyMMddHHmmss").format(pullreq.getCreated()));
        sb.append(".");
        sb.append(space.getKey());
        sb.append(".");
        sb.append(project.getKey());
        sb.append(".");
        // The "pullreq-" prefix plays the same role for pull requests.
        sb.append("pullreq");
        sb.append("-");
        sb.append(pullreq.getId());
        return sb.toString();
    }

    public static String makeDiffString(Revision revision, Locale locale) {
        TextProvider textProvider = TextProviderUtil.getTextProvider(locale);
        RevisionVisitor v = new DiffPageVisitor(textProvider);
        revision.accept(v);
        String diff = v.toString();
        // An empty diff, meaning no deltas, is replaced by the localized "no change" text.
        if (StringUtils.isEmpty(diff)) {
            diff = textProvider.getText("lbl.sendmail.service.diff.nochange");
        }
        return diff;
    }

    public static Revision makeDiffRevision(Page oldPage, Page page) {
        Revision rev = null;
        try {
            // A null page or null content counts as empty, so a first version is diffed against
            // nothing and shows as all additions.
            String[] oldContent = toContentArray(oldPage);
            String[] newContent = toContentArray(page);
            rev = Diff.diff(oldContent, newContent);
        } catch (DifferentiationFailedException e) {
            LOGGER.error(e.getMessage(), e);
            // The checked diff failure is logged and then rethrown unchecked.
            throw new RuntimeException(e);
        }
        return rev;
    }

    private static String[] toContentArray(Page page) {
        String content = page == null || page.getContent() == null ? "" : page.getContent();
        // Diff.stringToArray splits the content into lines, so the diff works line by line.
        return Diff.stringToArray(content);
    }

    /**
     * Appends text for each delta into one buffer; make a new instance for each diff and read the
     * result through toString.
     */
    private static class DiffPageVisitor implements RevisionVisitor {

        private StringBuilder sb;

        private TextProvider textProvider;

        public DiffPageVisitor(TextProvider textProvider) {
            this.textProvider = textProvider;
            sb = new StringBuilder();
        }

        public void visit(AddDelta delta) {
            sb.append((textProvider.getText("lbl.sendmail.service.diff.add.1"))
                    + (delta.getRevised().anchor() + 1)
                    + (textProvider.getText("lbl.sendmail.service.diff.add.2")));
            append(delta.getRevised(), "+ ");
            sb.append("\n");
        }

        /**
         * Writes each line of the chunk with the given mark in front and a newline after it.
         */
        private void append(Chunk chunk, String mark) {
            for (Object o : chunk.chunk()) {
                sb.append(mark);
                sb.append(o);
                sb.append("\n");
            }
        }


        public void visit(ChangeDelta delta) {
            // Shows the old lines marked "- ", then the localized arrow, then the new lines marked
            // "+ ", numbered from the revised anchor.
            sb.append((textProvider.getText("lbl.sendmail.service.diff.modify.1"))
                    + (delta.getRevised().anchor() + 1)
                    + (textProvider.getText("lbl.sendmail.service.diff.modify.2")));
            append(delta.getOriginal(), "- ");

            sb.append(textProvider.getText("lbl.sendmail.service.diff.arrow"));
            append(delta.getRevised(), "+ ");
            sb.append("\n");
        }


        /**
         * The revision itself adds no text; only the delta visits write output.
         */
        public void visit(Revision rev) {}

        public void visit(DeleteDelta delta) {
            // The number comes from the revised side, meaning the position in the new text where
            // the lines were removed.
            sb.append((textProvider.getText("lbl.sendmail.service.diff.delete.1"))
                    + (delta.getRevised().anchor() + 1)
                    + (textProvider.getText("lbl.sendmail.service.diff.delete.2")));
            append(delta.getOriginal(), "- ");
            sb.append("\n");
        }

        public String toString() {
            return sb.toString();
        }

    }

}
