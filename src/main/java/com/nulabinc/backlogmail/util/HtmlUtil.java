/*
 * Renders HTML from a stream as plain text with the Jericho parser, either with the parser's own
 * encoding detection or through a reader with a given encoding.
 */
package com.nulabinc.backlogmail.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import net.htmlparser.jericho.Source;

/**
 * HTMLに関するユーティリティ。
 */
public final class HtmlUtil {

    /**
     * HTMLからテキストに変換する。
     *
     * @return テキスト
     */
    public static String toText(InputStream inputStream) throws IOException {
        Source source = new Source(inputStream);
        // The full parse is done before rendering, so the renderer works on a fully parsed
        // document.
        source.fullSequentialParse();
        return source.getRenderer().toString();
    }

    /**
     * HTMLからテキストに変換する。
     *
     * @param encoding 文字エンコーディング
     * @return テキスト
     */
    public static String toText(InputStream inputStream, String encoding) throws IOException {
        Reader reader = null;
        try {
            reader = new InputStreamReader(inputStream, encoding);
            Source source = new Source(reader);
            source.fullSequentialParse();
            return source.getRenderer().toString();
        } finally {
            if (reader != null) {
                // Closing the reader also closes the wrapped input stream; the overload without an
                // encoding does not close its stream.
                reader.close();
            }
        }
    }

}
