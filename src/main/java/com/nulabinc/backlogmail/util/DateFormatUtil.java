/*
 * Formats dates with Velocity's DateTool in the locale held by a LocaleContext. format(String,
 * Date) first shifts the date from the server time zone to the user's zone, while formatNoShift
 * and the Object overload pass the value through unshifted. Null format or value always yields "".
 */
package com.nulabinc.backlogmail.util;

import java.util.Date;

import org.apache.velocity.tools.generic.DateTool;

/**
 * 指定フォーマットによる日付変換ユーティリティ。
 */
public class DateFormatUtil {

    private static final long MIN = 1000L * 60;

    private static final long HOUR = MIN * 60;

    private static final long DATE = HOUR * 24;

    private static final long MONTH = DATE * 30;

    private static final String DEFAULT_FORMAT_KEY = "format.date.1";

    private DateTool dateTool;

    private LocaleContext context;

    public DateFormatUtil(DateTool tool, LocaleContext context) {
        dateTool = tool;
        this.context = context;
    }

    /**
     * All formatting methods read the context through this method, so a subclass can override it
     * to supply a different context.
     */
    protected LocaleContext getLocaleContext() {
        return context;
    }

    /**
     * フォーマットを指定し、タイムゾーンを変換して日付を文字列へ変換する。
     *
     * @param form フォーマット
     * @param date 日付
     * @return 変換後の日付文字列
     */
    public String format(String form, Date date) {
        if (form == null || date == null) {
            return "";
        }
        LocaleContext context = getLocaleContext();
        // The shift happens before formatting, so a server-time date prints in the user's time
        // zone.
        return dateTool.format(form, context.shiftTimeZone(date), context.getLocale());
    }

    /**
     * フォーマットを指定し、日付を文字列へ変換する。
     *
     * @return 変換後の日付文字列
     */
    public String format(String form, Object value) {
        if (form == null || value == null) {
            return "";
        }
        LocaleContext context = getLocaleContext();
        // The value is passed as-is to DateTool, which accepts objects other than Date.
        return dateTool.format(form, value, context.getLocale());
    }

    /**
     * フォーマットを指定し、タイムゾーンを変換せずに日付を文字列へ変更する。
     *
     * @return 変換後の日付文字列
     */
    public String formatNoShift(String form, Date date) {
        if (form == null || date == null) {
            return "";
        }
        LocaleContext context = getLocaleContext();
        return dateTool.format(form, date, context.getLocale());
    }

}
