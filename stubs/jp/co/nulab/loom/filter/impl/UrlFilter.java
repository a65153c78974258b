/*
 * Stand-in for the outside wiki library's UrlFilter (not served by any registry here): turns each
 * http or https URL of the escaped text into a link. The "ttp://" form that the project's
 * PreAttachmentImageFilter leaves is not a URL here.
 */
package jp.co.nulab.loom.filter.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

public class UrlFilter implements Filter {

    private static final Pattern URL_PATTERN = Pattern.compile("(?<![\\w/])https?://(?:[0-9A-Za-z\\-._~:/?#@!$+,;=%]|&amp;)+");

    @Override
    public CharSequence render(CharSequence text, FilterContext filterContext) {
        Matcher m = URL_PATTERN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"" + m.group() + "\">" + m.group() + "</a>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
