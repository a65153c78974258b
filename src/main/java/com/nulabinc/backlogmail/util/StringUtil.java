/*
 * Shortens text for display by cutting it and appending ELLIPSIS.
 */
package com.nulabinc.backlogmail.util;

/**
 * 文字列に関するユーティリティクラス。
 */
public final class StringUtil {

    static final String ELLIPSIS = "...";

    private StringUtil() {
    }

    /**
     * Cuts the text to its first length characters and marks the cut with "...". Null stays
     * null, text no longer than length is returned unchanged, and newlines are kept.
     */
    public static String chopContent(String content, int length) {
        if (content == null || content.length() <= length) {
            return content;
        }
        // The result is length + 3 chars long, so "abcdef" with length 4 gives "abcd..."; a
        // negative length makes substring throw.
        return content.substring(0, length) + ELLIPSIS;
    }
}
