/*
 * Wraps EncodeUtil for URL encoding and adds path encoding that encodes each "/"-separated segment
 * while keeping the separators.
 */
package com.nulabinc.backlogmail.util;

import org.apache.commons.lang3.StringUtils;

public class UrlEncoder {

    public static String encode(String str) {
        return EncodeUtil.encodeUrl(str, "UTF-8");
    }

    public static String encodeRFC2396(String str) {
        return EncodeUtil.encodeUrlRFC2396(str);
    }

    /**
     * パスを "/" 区切りのセグメントごとに RFC2396 でエンコードします
     * @param str 置換対象文字列
     * @return 置換後文字列
     */
    public static String encodeBody(String str) {
        if (StringUtils.isEmpty(str)) {
            // Both null and "" give "".
            return "";
        }

        if (str.equals("/")) {
            return str;
        }

        // splitPreserveAllTokens keeps empty segments, so "/a b/" becomes ["", "a b", ""], and
        // leading, trailing and doubled slashes survive the join.
        String[] segments = StringUtils.splitPreserveAllTokens(str, "/");
        for (int i = 0; i < segments.length; i++) {
            segments[i] = encodeRFC2396(segments[i]);
        }
        return StringUtils.join(segments, "/");
    }
}
