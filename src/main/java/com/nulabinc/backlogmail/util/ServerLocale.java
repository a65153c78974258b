/*
 * Immutable pair of the server's default time zone id and language key, used as the last fallback
 * by LocaleUtil.createLocaleContext, which rejects either value being null.
 */
package com.nulabinc.backlogmail.util;

final public class ServerLocale {

    private final String timezone;
    private final String lang;

    /**
     * constructor
     */
    public ServerLocale(String timezone, String lang) {
        super();
        this.timezone = timezone;
        this.lang = lang;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getLang() {
        return lang;
    }
}
