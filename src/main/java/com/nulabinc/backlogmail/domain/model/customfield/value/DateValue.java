/*
 * Formats a date custom field value for display. The date pattern is looked up from the
 * TextProvider and applied with the given locale.
 */
package com.nulabinc.backlogmail.domain.model.customfield.value;

import com.nulabinc.backlogmail.domain.model.customfield.definition.DateField;
import com.opensymphony.xwork.TextProvider;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * 日付値
 */
public final class DateValue implements CustomFieldValue {

    private final DateField field;

    private final LocalDate value;

    public DateValue(final DateField field, final LocalDate value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public String getLabel() {
        return field.getLabel();
    }

    @Override
    public String val(final TextProvider textProvider, final Locale local) {
        // A missing date renders as an empty string, and no pattern lookup happens.
        if (value == null) {
            return "";
        }
        // The layout comes from the "format.date.1" message key, so it follows the provider's
        // messages, while the locale decides month and day names.
        final DateTimeFormatter formatter =
                DateTimeFormatter.ofPattern(textProvider.getText("format.date.1"), local);
        return formatter.format(value);
    }

}
