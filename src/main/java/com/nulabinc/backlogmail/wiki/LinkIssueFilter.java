/*
 * Links issue keys such as KEY-12 or [[KEY-12]] to their view pages, only for keys of projects
 * that exist in the space and only outside URLs. A cheap generic pattern first decides whether any
 * work is needed. The project list is then fetched from the repository facade and a pattern of
 * those keys is built. The text is split around URLs, and each non-URL piece is rewritten before
 * being joined back with the URLs unchanged.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.sender.RepositoryFacade;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LinkIssueFilter implements Filter {

    private static final Log log = LogFactory.getLog(LinkIssueFilter.class);

    private static final Pattern pattern = Pattern.compile("(?:(?<![/A-Z0-9\\_])([A-Z0-9\\_]+-[1-9][0-9]*)|\\[\\[([A-Z0-9\\_]+-[1-9][0-9]*)\\]\\])");

    private static final String urlRegex = "https?://[-\\w:@&?=+,.!/~*'%$_;#\\(\\)]+";

    private static final Pattern urlPattern = Pattern.compile("(" + urlRegex + ")");

    private final RepositoryFacade repositoryFacade;

    public LinkIssueFilter(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    public CharSequence render(CharSequence text, FilterContext filterContext) {
        if (!pattern.matcher(text).find()) {
            return text;
        }

        BacklogFilterContext ctx = (BacklogFilterContext) filterContext;

        // A null result means the space has no projects, so no key can be linked.
        String existProjects = getExistProjects(repositoryFacade.getProjects(ctx.getSpaceId()));
        if (existProjects == null) {
            return text;
        }

        StringBuilder buf = new StringBuilder(300);
        // The lookbehind keeps a key directly after a slash, capital letter, digit or underscore
        // from matching, so XABC-1 or a/ABC-1 is left alone; the bracketed form fills group 2
        // instead of group 1.
        buf.append("(?:(?<![/A-Z0-9\\_])((?:");                  //KEY                                            $1
        buf.append(existProjects);
        buf.append(")-[1-9][0-9]*)|\\[\\[((?:");
        buf.append(existProjects);
        buf.append(")-[1-9][0-9]*)\\]\\]");
        buf.append(")");

        if (log.isDebugEnabled()) {
            log.debug("正規表現 : " + buf.toString());
        }

        Pattern existProjectPattern = Pattern.compile(buf.toString());
        // Only one of the two groups matches each time, so $1$2 yields the key once; PRJ-12 links
        // to basePath/view/PRJ-12.
        String replacement = "<a href=\"" + ctx.getBasePath() + "/view/" + "$1$2" + "\">$1$2</a>";

        Matcher urlMatcher = urlPattern.matcher(text);
        String[] txts = text.toString().split(urlRegex);

        StringBuilder resultBuf = new StringBuilder();

        int i = 0;
        while (urlMatcher.find()) {
            String url = urlMatcher.group(1);

            if (i < txts.length) {
                resultBuf.append(existProjectPattern.matcher(txts[i]).replaceAll(replacement));
            }

            resultBuf.append(url);

            i++;
        }

        if (i < txts.length) {
            resultBuf.append(existProjectPattern.matcher(txts[i]).replaceAll(replacement));
        }

        return resultBuf.toString();

    }

    private final String getExistProjects(List<Project> projects) {
        if (projects.size() == 0) {
            return null;
        }

        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < projects.size(); i++) {
            Project project = projects.get(i);
            // Keys are quoted so any regex characters in them match literally.
            buf.append(Pattern.quote(project.getKey()));
            if (i < projects.size() - 1) {
                buf.append("|");
            }
        }
        return buf.toString();
    }

}
