/*
 * Replaces each #rev(number) with a revision link under the current project; for example, #rev(42)
 * becomes r42 linking to basePath/rev/KEY/42. With a blank project key, the text is left
 * unchanged.
 */
package com.nulabinc.backlogmail.wiki;

import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

import org.apache.commons.lang3.StringUtils;

public final class LinkSvnRevisionFilter implements Filter {

    public static final Pattern pattern = Pattern.compile("#rev\\(([0-9]+)\\)");

    public CharSequence render(CharSequence text, FilterContext filterContext) {
        BacklogFilterContext ctx = (BacklogFilterContext) filterContext;
        if (StringUtils.isBlank(ctx.getCurrentProjectKey())) {
            return text;
        }
        String replacement = "<a href=\"" + ctx.getBasePath() + "/rev/" + ctx.getCurrentProjectKey() + "/" + "$1" + "\">r$1</a>";
        return pattern.matcher(text).replaceAll(replacement);
    }

}
