/*
 * Static helpers for mail text: integer parsing, cutting strings by character count or by a
 * half-width/full-width width, byte-size formatting, newline to <br/> conversion and emoticon and
 * emoji replacement. Each method is independent and keeps no state. renderEmoticon replaces
 * emoticon strings first and then hands the text to renderEmoji.
 */
package com.nulabinc.backlogmail.util;

import com.nulabinc.backlogmail.wiki.EmojiConverter;
import com.nulabinc.backlogmail.wiki.EmoticonConverter;

import java.text.DecimalFormat;
import java.text.Format;

import org.apache.commons.lang3.StringUtils;

/**
 * 変換ユーティリティ。
 */
public class ConvertUtil {

    /**
     * Non-strings are parsed through toString, so Integer 5 gives 5, while a Double 5.0 gives
     * "5.0" and throws NumberFormatException, as does any non-numeric text.
     */
    public static int toInt(Object value) {
        if (value instanceof String) {
            return Integer.parseInt((String) value);
        } else {
            return Integer.parseInt(value.toString());
        }
    }

    /**
     * 指定した文字数で文字列をカットする。
     *
     * @param text 文字列
     * @param length 文字数
     */
    public static String chopByLength(String text, int length) {
        // The "..." is added after the cut, so the result can be up to length + 3 characters; for
        // example "abcdef" with length 3 gives "abc...". Null passes through unchanged.
        if (text != null && text.length() > length) {
            return text.substring(0, length) + "...";
        } else {
            return text;
        }
    }

    /**
     * 指定した全角換算の文字数で文字列をカットする。
     * 半角は1byte、全角は2byteとして考える。
     *
     * @param text 文字列
     * @param length 全角換算の文字数
     */
    public static String chopByLengthMultibyte(String text, int length) {
        // Width counts printable ASCII as 1 and every other character, including tabs and
        // newlines, as 2. The limit is checked before each character, so with length 2 (width 4)
        // "abcde" gives "abcd...". A 2-width character taken at width 3 is still kept, reaching 5.
        int worklen = length * 2;

        if (text != null) {
            int len = 0;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                if (len >= worklen) {
                    sb.append("...");
                    break;
                }
                char c = text.charAt(i);
                // 半角は1byteとして考える
                if (StringUtils.isAsciiPrintable(c + "")) {
                    len += 1;
                } else {
                    // 全角は2byteとして考える
                    len += 2;
                }
                sb.append(c);
            }
            return sb.toString();
        }
        return text;
    }

    public static final String formatSimpleByte(long v) {
        StringBuilder sb = new StringBuilder();
        // Whole-number output: below 1024 the raw count is used, so 500 gives "500 B". 3 * 1024 *
        // 1024 gives "3 MB". The kilobyte band stops at 512 KB and megabytes start there.
        if (v < 1024L) {
            sb.append(v);
            sb.append(" ");
        } else if (v < 512L * 1024L) {
            double kilo = v / 1024d;
            Format format = new DecimalFormat("#");
            sb.append(format.format(kilo));
            sb.append(" K");
        } else if (v < 1024L * 1024L * 1024L) {
            double mega = v / (1024d * 1024d);
            Format format = new DecimalFormat("#,##0");
            sb.append(format.format(mega));
            sb.append(" M");
        } else {
            double giga = v / (1024d * 1024d * 1024d);
            Format format = new DecimalFormat("#,##0");
            sb.append(format.format(giga));
            sb.append(" G");
        }
        sb.append("B");
        return sb.toString();
    }

    public static final String formatHumanReadableByte(long v) {
        StringBuilder sb = new StringBuilder();
        // Same bands as formatSimpleByte but with one decimal: 1536 gives "1.5 KB" and 524288
        // gives "0.5 MB".
        if (v < 1024L) {
            sb.append(v);
            sb.append(" ");
        } else if (v < 512L * 1024L) {
            double kilo = v / 1024d;
            Format format = new DecimalFormat("#.#");
            sb.append(format.format(kilo));
            sb.append(" K");
        } else if (v < 1024L * 1024L * 1024L) {
            double mega = v / (1024d * 1024d);
            Format format = new DecimalFormat("#,##0.0");
            sb.append(format.format(mega));
            sb.append(" M");
        } else {
            double giga = v / (1024d * 1024d * 1024d);
            Format format = new DecimalFormat("#,##0.0");
            sb.append(format.format(giga));
            sb.append(" G");
        }
        sb.append("B");
        return sb.toString();
    }

    public static int getArrayLength(Object[] value) {
        // Null counts as an empty array.
        return value == null ? 0 : value.length;
    }

    /**
     * 改行文字を&lt;br/&gt;に置き換える。
     *
     * @param text 本文
     * @return 置き換え後のテキスト
     */
    public static String convertNewLine(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        // "\r\n" is listed first in the alternation so a CRLF pair becomes a single <br/> rather
        // than two.
        return text.replaceAll("\\r\\n|\\n|\\r", "<br/>");
    }

    /**
     * 文字列に含まれる絵文字タグを置き換える。
     *
     * @param text 本文
     * @param assetBasePath 絵文字のパス
     * @return 置き換え後の本文
     */
    public static String renderEmoticon(String text, String assetBasePath) {
        // Text must be non-null; the indexOf check only skips replacements for emoticons that are
        // absent.
        for (EmoticonConverter s : EmoticonConverter.EMOTICONS) {
            if (text.indexOf(s.getEmoticonString()) != -1) {
                text = StringUtils.replace(text, s.getEmoticonString(),
                        s.getImageTag(assetBasePath));
            }
        }
        return renderEmoji(text, assetBasePath);
    }

    /**
     * 絵文字のマークアップを変換する。
     *
     * @param text 絵文字のマークアップを含む文字列
     * @param assetBasePath 絵文字のパス
     * @return 置き換え後の文字列
     */
    private static final String renderEmoji(String text, String assetBasePath) {
        // Emoji are first normalized through EmojiUtil.convert2docomo, and the result is then
        // matched against EmojiConverter.EMOJI.
        text = EmojiUtil.convert2docomo(text);
        for (EmojiConverter s : EmojiConverter.EMOJI) {
            if (text.indexOf(s.getEmoji()) != -1) {
                text = StringUtils.replace(text, s.getEmoji() + "", s.getImageTag(assetBasePath));
            }
        }
        return text;
    }

}
