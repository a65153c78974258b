/*
 * Strips characters that fall outside the XML 1.0 character range so the text can be put into an
 * XML document.
 */
package com.nulabinc.backlogmail.util;

/**
 * XMLに関するユーティリティクラス。
 */
public final class XmlUtil {

    private XmlUtil() {
    }

    /**
     * Drops the characters that XML 1.0 does not allow; tab, CR and LF stay. Null stays null.
     */
    public static String escapeIllegalCharacter(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        // Walks code points, not chars, so a valid surrogate pair stays whole while a lone
        // surrogate falls in the excluded gap and is dropped; a control character 0x1 between a
        // and b leaves "ab".
        text.codePoints().filter(XmlUtil::isLegal).forEach(sb::appendCodePoint);
        return sb.toString();
    }

    private static boolean isLegal(int c) {
        return c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }
}
