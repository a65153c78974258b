/*
 * Lists each supported emoji char with the image name it is shown as; getImageTag builds the img
 * element that points at that image under the given asset base path.
 */
package com.nulabinc.backlogmail.wiki;

/**
 * Docomo emoji and the image each becomes. Other carriers' emoji reach this list through
 * util.EmojiUtil.convert2docomo.
 */
public final class EmojiConverter {

    public static final EmojiConverter[] EMOJI = {
            new EmojiConverter('\uE63E', "sun"),
            new EmojiConverter('\uE63F', "cloud"),
            new EmojiConverter('\uE640', "rain"),
    };

    private final char emoji;
    private final String name;

    private EmojiConverter(char emoji, String name) {
        this.emoji = emoji;
        this.name = name;
    }

    public char getEmoji() {
        return emoji;
    }

    public String getImageTag(String assetBasePath) {
        // The base path is used as given, so "/assets" yields the src
        // "/assets/images/emoji/sun.png" for sun.
        return "<img src=\"" + assetBasePath + "/images/emoji/" + name + ".png\" alt=\"" + name + "\" class=\"emoji\" />";
    }
}
