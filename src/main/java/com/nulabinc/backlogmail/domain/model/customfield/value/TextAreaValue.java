/*
 * Holds a multi-line text custom field value and renders it as stored.
 */
package com.nulabinc.backlogmail.domain.model.customfield.value;

import com.nulabinc.backlogmail.domain.model.customfield.definition.TextAreaField;
import com.opensymphony.xwork.TextProvider;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * テキストエリア値
 */
public final class TextAreaValue implements CustomFieldValue {

    private final TextAreaField field;

    private final String value;

    public TextAreaValue(final TextAreaField field, final String value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public String getLabel() {
        return field.getLabel();
    }

    @Override
    public String val(final TextProvider textProvider, final Locale local) {
        // Null collapses to "", so callers always get a non-null string; a non-empty value keeps
        // its line breaks and spacing untouched.
        if (StringUtils.isNotEmpty(value)) {
            return value;
        }
        return "";
    }

}
