package com.nulabinc.backlogmail.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.util.BitSet;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;
import org.mozilla.universalchardet.UniversalDetector;

public class EncodeUtil {

    public static final String DEFAULT_CHARSET = "UTF-8";

    public final static String encodeUrl(String str) {
        return encodeUrl(str, DEFAULT_CHARSET);
    }

    public final static String decodeUrl(String str) {
        return decodeUrl(str, DEFAULT_CHARSET);
    }

    public static String encodeUrl(String str, String charset) {
        // URLCodec uses form encoding, so a space becomes '+'. An unsupported charset ends up as a
        // RuntimeException.
        URLCodec codec = new URLCodec(charset);
        try {
            return codec.encode(str);
        } catch (EncoderException e) {
            // Checked codec exceptions are rethrown unchecked so callers need no handling.
            throw new RuntimeException(e);
        }
    }

    public static String decodeUrl(String str, String charset) {
        URLCodec codec = new URLCodec(charset);
        try {
            return codec.decode(str);
        } catch (DecoderException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Used by the encodeUrlRFC2396 method to determine if a character should be
     * treated as safe for an URL.
     */
    public final static BitSet SAFE_CHARS;

    static {
        // safe characters for encoding. Not to be confused with "unreserved"
        //
        // RFC2396 states:
        // unreserved  = alphanum | mark
        // mark        = "-" | "_" | "." | "!" | "~" | "*" | "'" | "(" | ")"
        //
        // mark and alphanum are not unsafe, alphanum is obviously not unsafe
        // and mark is a subset of the unreserved character set that was
        // deemed safe to encode.
        //
        // The rest of the unreserved set are NOT safe for encoding.
        final BitSet safeChars = new BitSet(256);
        // alphanum
        for (int i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            safeChars.set(i);
        }
        // mark
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('!');
        safeChars.set('~');
        safeChars.set('*');
        safeChars.set('\'');
        safeChars.set('(');
        safeChars.set(')');
        // Published only after every bit is set.
        SAFE_CHARS = safeChars;
    }

    /**
     * Keeps the RFC 2396 marks such as '~' unencoded. A space is not in SAFE_CHARS, so it becomes
     * %20 rather than '+'. Null input throws NullPointerException.
     */
    public static String encodeUrlRFC2396(String str) {
        try {
            return new String(URLCodec.encodeUrl(SAFE_CHARS, str.getBytes(DEFAULT_CHARSET)),
                    DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e1) {
            throw new RuntimeException(e1);
        }
    }

    /**
     * 文字列をNFC正規化する。
     */
    public static String normalizeSingle(String str) {
        // Returns the same instance when the text is already NFC, avoiding a new string.
        if (Normalizer.isNormalized(str, Normalizer.Form.NFC)) {
            return str;
        }
        return Normalizer.normalize(str, Normalizer.Form.NFC);
    }

    /**
     * 文字コードを推定する。
     */
    public final static String detectCharset(InputStream contentStream) {
        if (contentStream == null) {
            return null;
        }

        UniversalDetector detector = new UniversalDetector(null);

        byte[] buf = new byte[4096];

        int read = 0;
        try {
            // Stops at end of stream, on a zero-length read, or once the detector is confident.
            // The stream may be left partly read and is not closed: the caller owns it.
            while ((read = contentStream.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, read);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Needed to finalize the guess when the loop ends before the detector is done.
        detector.dataEnd();

        String encoding = detector.getDetectedCharset();
        // An undetected charset falls back to UTF-8, so a non-null stream never yields null.
        if (encoding == null) {
            encoding = DEFAULT_CHARSET;
        }

        detector.reset();

        return encoding;
    }

}
