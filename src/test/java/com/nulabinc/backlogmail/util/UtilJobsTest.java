/*
 * Checks the util helpers with a few fixed inputs each: turning Japanese text into romaji search
 * keywords, HTML into plain text, and attachment names into image, content-type and extension
 * answers. It also checks guessing a byte stream's charset.
 */
package com.nulabinc.backlogmail.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class UtilJobsTest {

    @Test
    void keywordBecomesRomaji() {
        // Kanji are read into romaji in upper case and ASCII passes through unchanged. Kana with a
        // small ya combine into one syllable, and the small tsu doubles the next consonant
        // ("KYATTO").
        assertEquals("TOUKYOU", BacklogTool.toMigemoKeyword("東京"));
        assertEquals("abc", BacklogTool.toMigemoKeyword("abc"));
        assertEquals("DYA", BacklogTool.kana2roma("ぢゃ"));
        assertEquals("KYATTO", BacklogTool.kana2roma("キャット"));
    }

    @Test
    void htmlBecomesText() throws Exception {
        String html = "<html><body><h1>Title</h1><p>Hello <b>world</b></p></body></html>";
        String text = HtmlUtil.toText(new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)), "UTF-8");
        assertTrue(text.contains("Title"));
        assertTrue(text.contains("Hello world"));
        assertFalse(text.contains("<b>"));
    }

    @Test
    void attachmentIsClassifiedByName() {
        // Matching ignores case. A name with no known type gives an empty string, and getExtension
        // returns only the part after the last dot, in lower case.
        assertTrue(AttachmentUtil.isImage("photo.png"));
        assertEquals("image/jpeg", AttachmentUtil.getContentType("photo.JPG"));
        assertEquals("application/pdf", AttachmentUtil.getContentType("doc.PDF"));
        assertEquals("", AttachmentUtil.getContentType("notes.txt"));
        assertEquals("gz", AttachmentUtil.getExtension("a.tar.GZ"));
    }

    @Test
    void charsetIsDetected() {
        String text = "日本語の文章です。文字コードを推定します。これはテストの文章です。";
        // Shift_JIS bytes must be reported as "SHIFT_JIS". An ASCII-only stream is reported as
        // "UTF-8".
        byte[] sjis = (text + text + text).getBytes(Charset.forName("Shift_JIS"));
        assertEquals("SHIFT_JIS", EncodeUtil.detectCharset(new ByteArrayInputStream(sjis)));
        assertEquals("UTF-8", EncodeUtil.detectCharset(new ByteArrayInputStream("plain".getBytes(StandardCharsets.US_ASCII))));
    }
}
