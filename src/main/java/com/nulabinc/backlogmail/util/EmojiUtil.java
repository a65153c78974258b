/*
 * Rewrites the emoji code points of some carriers into the ones that EmojiConverter's table lists,
 * so that a single table can turn all of them into images. convert2docomo does one map lookup per
 * char and builds a new string of the same length.
 */
package com.nulabinc.backlogmail.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 絵文字に関するユーティリティクラス。Emoji of the other carriers are turned into the docomo
 * code points that wiki.EmojiConverter knows.
 */
public final class EmojiUtil {

    /**
     * Keys are SoftBank and au code points, values the docomo code point of the same emoji.
     */
    private static final Map<Character, Character> TO_DOCOMO = new HashMap<Character, Character>();
    static {
        // sun, cloud, rain
        TO_DOCOMO.put('\uE04A', '\uE63E');
        // Several keys share one value, so the mapping cannot be reversed.
        TO_DOCOMO.put('\uE049', '\uE63F');
        TO_DOCOMO.put('\uE04B', '\uE640');
        TO_DOCOMO.put('\uE488', '\uE63E');
        TO_DOCOMO.put('\uE48D', '\uE63F');
        TO_DOCOMO.put('\uE48C', '\uE640');
    }

    private EmojiUtil() {
    }

    /**
     * Null stays null; characters without a docomo twin are kept.
     */
    public static String convert2docomo(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        // Works per UTF-16 char, so each map entry must be a single BMP char; surrogate halves
        // find no entry and pass through unchanged.
        for (char c : text.toCharArray()) {
            Character docomo = TO_DOCOMO.get(c);
            sb.append(docomo == null ? c : docomo);
        }
        return sb.toString();
    }
}
