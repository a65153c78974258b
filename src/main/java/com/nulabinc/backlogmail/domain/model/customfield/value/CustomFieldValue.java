/*
 * Declares the contract every custom field value type follows: a label, plus val, which renders
 * the value as display text using a TextProvider and locale.
 */
package com.nulabinc.backlogmail.domain.model.customfield.value;

import com.opensymphony.xwork.TextProvider;

import java.util.Locale;

/**
 * カスタムフィールド値
 */
public interface CustomFieldValue {

    /**
     * ラベル取得
     */
    String getLabel();

    /**
     * カスタムフィールドの値取得
     */
    String val(final TextProvider textProvider, final Locale local);

    /**
     * その他テキスト処理
     */
    default String processOtherText(final String otherText, final TextProvider textProvider) {
        // Wraps the free text in parentheses after the localized "lbl.other" text; for example,
        // "abc" becomes that text followed by "(abc)".
        return textProvider.getText("lbl.other") + "(" + otherText + ")";
    }
}
