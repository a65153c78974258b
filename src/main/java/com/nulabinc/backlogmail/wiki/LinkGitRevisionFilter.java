/*
 * Turns #rev(repository:commit) references into links to that commit under the current project's
 * Git path, showing the repository name and the commit cut to ten characters. When the context has
 * no current project key, the text is returned unchanged.
 */
package com.nulabinc.backlogmail.wiki;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

import org.apache.commons.lang3.StringUtils;

public class LinkGitRevisionFilter implements Filter {

    public static final int ABBREV_COMMIT_LENGTH = 10;

    public static final Pattern PATTERN;

    private static final String REPLACEMENT_FORMAT;

    static {
        StringBuilder buf = new StringBuilder();
        buf.append("#rev\\(");
        buf.append("([a-zA-Z0-9]+[a-zA-Z0-9\\._-]*)");
        buf.append(":");
        // Only 10 to 40 lowercase hex characters after a colon are accepted, so the plain numeric
        // #rev(123) form never matches here.
        buf.append("([0-9a-f]{" + ABBREV_COMMIT_LENGTH + ",40})");
        buf.append("\\)");
        PATTERN = Pattern.compile(buf.toString());

        REPLACEMENT_FORMAT = "<a href=\"%s/git/%s/%s/commit/%s\">%s:%s</a>";
    }

    public CharSequence render(CharSequence text, FilterContext filterContext) {
        BacklogFilterContext ctx = (BacklogFilterContext) filterContext;
        if (StringUtils.isBlank(ctx.getCurrentProjectKey())) {
            return text;
        }

        StringBuffer sb = new StringBuffer();
        Matcher m = PATTERN.matcher(text);

        while (m.find()) {
            m.appendReplacement(sb, createReplacement(ctx, m));
        }
        m.appendTail(sb);

        return sb.toString();
    }

    /**
     * Example: #rev(app:0123456789abcdef) links to basePath/git/KEY/app/commit/0123456789abcdef
     * with the text app:0123456789.
     */
    String createReplacement(BacklogFilterContext ctx, Matcher m) {
        String repoName = m.group(1);
        String commit = m.group(2);
        String abbrev = commit;
        if (commit.length() > ABBREV_COMMIT_LENGTH) {
            abbrev = abbrev.substring(0, ABBREV_COMMIT_LENGTH);
        }
        return String.format(REPLACEMENT_FORMAT, ctx.getBasePath(), ctx.getCurrentProjectKey(), repoName, commit, repoName, abbrev);
    }

}
