/*
 * Turns "#attach(name:id)" markup into a download link whose path holds the ID and the URL-encoded
 * name, with the raw name as link text.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.util.UrlEncoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

public class AttachmentLinkFilter implements Filter {
    /* ------------------------------------------ Fields definition */
    private Pattern pattern = Pattern.compile("#attach\\((.+?):([0-9]+)\\)");

    /* ------------------------------------------ Overrides methods */
    @Override
    public CharSequence render(CharSequence text, FilterContext filterContext) {
        BacklogFilterContext ctx = (BacklogFilterContext) filterContext;
        // Two stages fill this template. String.format puts the encoded name in %s, then
        // appendReplacement resolves $1 and $2, so "#attach(a b.txt:7)" links to the base path
        // plus "/downloadWikiAttachment/7/" plus the encoded "a b.txt".
        String fmt = "<a href=\"" + ctx.getBasePath() + "/downloadWikiAttachment/$2/%s\">$1</a>";

        Matcher m = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            CharSequence fileName = text.subSequence(m.start(1), m.end(1));
            String encodedName = UrlEncoder.encode(fileName.toString());
            String replacement = String.format(fmt, encodedName);
            m.appendReplacement(sb, replacement);
        }
        m.appendTail(sb);

        return sb.toString();
    }

}
