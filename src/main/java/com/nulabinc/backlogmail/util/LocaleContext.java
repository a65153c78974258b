/*
 * Holds the user's language key, locale and time zone plus the server time zone. Server-time dates
 * are converted into the user's zone from these. All fields are set through setters, and both time
 * zones must be set before getGmtDate or shiftTimeZone is called.
 */
package com.nulabinc.backlogmail.util;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LocaleContext implements Serializable {

    private static final long serialVersionUID = 5453198879393591776L;

    private String langKey;

    private Locale locale;

    private TimeZone timeZone;

    private TimeZone serverTimeZone;

    public String getLangKey() {
        return langKey;
    }

    public void setLangKey(String lang) {
        this.langKey = lang;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public TimeZone getServerTimeZone() {
        return serverTimeZone;
    }

    public void setServerTimeZone(TimeZone serverTimeZone) {
        this.serverTimeZone = serverTimeZone;
    }

    /**
     * サーバ時間からGMTを取得する。
     *
     * @param serverDate サーバ日時
     * @return GMT時刻
     */
    public Date getGmtDate(Date serverDate) {
        // Subtracts the server zone's offset at that instant, including any daylight-saving
        // offset; for a +9h server zone, 12:00 server time becomes 03:00 GMT.
        return new Date(serverDate.getTime() - serverTimeZone
                        .getOffset(serverDate.getTime()));
    }

    public Date shiftTimeZone(Date serverDate) {
        Date gmt = getGmtDate(serverDate);
        // Adds the user zone's offset at the GMT instant; with a +9h server and a +1h user zone,
        // 12:00 server time becomes 03:00 GMT and then 04:00.
        return new Date(gmt.getTime() + timeZone.getOffset(gmt.getTime()));
    }

}
