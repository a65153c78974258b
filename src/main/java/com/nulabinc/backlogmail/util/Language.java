/*
 * Holds one language option: its id, display label, locale language and country codes, and the
 * charset for mail. All fields are final and set once by the constructor, with no setters, so an
 * instance keeps its values after creation.
 */
package com.nulabinc.backlogmail.util;

import java.io.Serializable;

/**
 * 言語情報。
 */
public final class Language implements Serializable {

    private static final long serialVersionUID = -4950145696278808330L;

    private final String id;

    private final String label;

    private final String language;

    private final String country;

    private final String mailcharset;

    public Language(String id, String label, String language, String country, String mailcharset) {
        this.id = id;
        this.label = label;
        this.language = language;
        this.country = country;
        this.mailcharset = mailcharset;
    }

    /**
     * 言語IDを取得する。
     */
    public String getId() {
        return id;
    }

    /**
     * ラベルを取得する。
     */
    public String getLabel() {
        return label;
    }

    /**
     * 言語を取得する。
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 国を取得する。
     */
    public String getCountry() {
        return country;
    }

    /**
     * メール文字コードを取得する。
     */
    public String getMailcharset() {
        return mailcharset;
    }

}
