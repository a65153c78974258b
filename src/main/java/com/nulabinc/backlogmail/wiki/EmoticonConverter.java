/*
 * Lists text emoticons with the image name each one is shown as, offers them in plain and
 * HTML-escaped form, and builds the matching img element under an asset base path.
 */
package com.nulabinc.backlogmail.wiki;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Emoticons and the image each becomes. The wiki filters see HTML-escaped text and match
 * getEmoticonString; the markdown parser sees plain text and matches getPlainEmoticonString.
 */
public final class EmoticonConverter {

    public static final EmoticonConverter[] EMOTICONS = {
            new EmoticonConverter("(^^)", "smile"),
            new EmoticonConverter("(T_T)", "cry"),
            new EmoticonConverter(">_<", "pain"),
    };

    private final String plainEmoticonString;
    private final String name;

    private EmoticonConverter(String plainEmoticonString, String name) {
        this.plainEmoticonString = plainEmoticonString;
        this.name = name;
    }

    public String getEmoticonString() {
        // Escapes on every call; "(^^)" comes back unchanged, while ">_<" becomes "&gt;_&lt;".
        return StringEscapeUtils.escapeHtml4(plainEmoticonString);
    }

    public String getPlainEmoticonString() {
        return plainEmoticonString;
    }

    public String getImageTag(String assetBasePath) {
        // Builds the same tag shape as EmojiConverter, but under the emoticon folder and with the
        // class emoticon.
        return "<img src=\"" + assetBasePath + "/images/emoticon/" + name + ".png\" alt=\"" + name + "\" class=\"emoticon\" />";
    }
}
