/*
 * Turns [[page name]] into links to wiki pages of the current project, giving links to pages not
 * found the deadlink class. Page names are loaded from the repository facade at most once per
 * call: on the first match, and only if the project id is positive. Otherwise every link is marked
 * dead. Without a current project key, the text is returned unchanged.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.util.EncodeUtil;

import java.text.MessageFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class LinkWikiFilter implements Filter {

    /**
     * The lookahead rejects content that starts with an optional slash and a tag such as <b> or
     * <h1>, so bracketed tag markup is not linked; a name cannot contain a closing bracket.
     */
    private static final Pattern pattern = Pattern.compile("\\[\\[((?![/]?<[a-zA-Z][a-zA-Z0-9]?(?:.*)>)[^\\]]+)\\]\\]");

    private final RepositoryFacade repositoryFacade;
    
    public LinkWikiFilter(RepositoryFacade repositoryFacade) {
      this.repositoryFacade = repositoryFacade;
    }

    @Override
    public CharSequence render(CharSequence text, FilterContext filterContext) {
        BacklogFilterContext ctx = (BacklogFilterContext) filterContext;
        if (StringUtils.isEmpty(ctx.getCurrentProjectKey())) {
            return text;
        }
        String wikiBaseURLPattern = "<a href=\"" + ctx.getBasePath() + "/wiki/" + ctx.getCurrentProjectKey() + "/{0}" + "\" class=\"{1}\">{2}</a>";

        Matcher m = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();
        int projectId = ctx.getCurrentProjectId();
        boolean pagesLoaded = false;
        List<String> pages = null;
        while (m.find()) {
            if (! pagesLoaded) {
                if (projectId > 0) {
                    pages = repositoryFacade.getPageNamesByProjectId(projectId);
                }
                pagesLoaded = true;
            }
            String wikiName = m.group(1);
            boolean pageExists = false;
            // An exact, case-sensitive match against the loaded names decides the class.
            if (pages != null && pages.contains(wikiName)) {
                pageExists = true;
            }
            // The href uses the name HTML-unescaped and then URL-encoded, while the link text
            // keeps the name as written; quoteReplacement keeps dollar signs and backslashes in
            // the name literal for appendReplacement.
            m.appendReplacement(sb, MessageFormat.format(wikiBaseURLPattern, Matcher.quoteReplacement(EncodeUtil.encodeUrl(StringEscapeUtils.unescapeHtml4(wikiName))), pageExists ? "" : "deadlink", Matcher.quoteReplacement(wikiName)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

}
