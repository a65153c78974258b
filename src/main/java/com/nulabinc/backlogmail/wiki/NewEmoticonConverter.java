/*
 * Knows a fixed list of named emoticons, writes a name in its colon syntax and builds the img
 * element for it.
 */
package com.nulabinc.backlogmail.wiki;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Emoticons written by name between colons, e.g. ":smile:", and the image each becomes.
 */
public final class NewEmoticonConverter {

    /**
     * Unmodifiable, so getAllEmoticons can hand out the list itself; a caller that tries to change
     * it gets UnsupportedOperationException.
     */
    private static final List<String> EMOTICONS = Collections.unmodifiableList(Arrays.asList(
            "smile", "laughing", "cry", "heart", "star", "thumbsup"));

    private NewEmoticonConverter() {
    }

    public static List<String> getAllEmoticons() {
        return EMOTICONS;
    }

    public static String getEmoticonWithSyntax(String emoticon) {
        return ":" + emoticon + ":";
    }

    public static String getImageTag(String emoticon, String assetBasePath) {
        // The name is used as given and is not checked against EMOTICONS.
        return "<img src=\"" + assetBasePath + "/images/emoticon/" + emoticon + ".png\" alt=\"" + emoticon
                + "\" class=\"emoticon\" />";
    }
}
