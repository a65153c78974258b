/*
 * Restores the characters that EscapeStartFilter replaced with random marks, using the
 * mark-to-character map it stored under ESCAPED_CHAR_MAP_KEY, so it must run later on the same
 * context.
 */
package com.nulabinc.backlogmail.wiki;

import java.util.Map;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

import org.apache.commons.lang3.StringUtils;

public class EscapeEndFilter implements Filter {

    @SuppressWarnings("unchecked")
    @Override
    public CharSequence render(CharSequence charSequence, FilterContext filterContext) {
        Map<String, String> escapedCharMap = (Map<String, String>) filterContext.getParam(EscapeStartFilter.ESCAPED_CHAR_MAP_KEY);
        String text = charSequence.toString();
        // Each mark becomes the bare character, so the backslashes that preceded it are not
        // restored.
        for (Map.Entry<String, String> entry : escapedCharMap.entrySet()) {
            text = StringUtils.replace(text, entry.getKey(), entry.getValue());
        }
        return text;
    }

}
