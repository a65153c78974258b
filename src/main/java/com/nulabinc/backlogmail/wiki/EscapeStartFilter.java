/*
 * Hides backslash-escaped special characters from later filters. Each pair of backslashes followed
 * by one of the target characters is replaced by a fresh 16-character alphanumeric mark. The
 * mark-to-character map is stored on the filter context for EscapeEndFilter to restore.
 */
package com.nulabinc.backlogmail.wiki;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

public class EscapeStartFilter implements Filter {

    public static final String ESCAPED_CHAR_MAP_KEY = EscapeStartFilter.class.getName() + ".escapedCharMap";

    private static final String ESCAPE_TARGET_CHAR_PATTERN = "[|%'&*<>{}#+\\-\\[\\]\\\\]";
    /**
     * The format yields a regex for two literal backslash characters followed by one target
     * character in group 1; for example, two backslashes then * match, and * is kept.
     */
    private static final Pattern ESCAPE_CHAR_PATTERN = Pattern.compile(String.format("\\\\\\\\(%s)", ESCAPE_TARGET_CHAR_PATTERN));

    @Override
    public CharSequence render(CharSequence charSequence, FilterContext filterContext) {
        Map<String, String> escapedCharMap = new HashMap<String, String>();
        // A new map is stored on every call, replacing any map left on the context by an earlier
        // render.
        filterContext.setParam(ESCAPED_CHAR_MAP_KEY, escapedCharMap);

        Matcher m = ESCAPE_CHAR_PATTERN.matcher(charSequence);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String escapedChar = m.group(1);
            String mark = null;
            while (true) {
                // Retries until the mark is neither already in the map nor present in the input,
                // so restoring cannot alter original text or a different escape.
                mark = RandomStringUtils.randomAlphanumeric(16);
                if (! escapedCharMap.containsKey(mark) && ! StringUtils.contains(charSequence, mark)) {
                    break;
                }
            }

            escapedCharMap.put(mark, escapedChar);

            // The mark holds only letters and digits, so appendReplacement needs no quoting.
            m.appendReplacement(sb, mark);
        }
        m.appendTail(sb);
        return sb.toString();
    }

}
