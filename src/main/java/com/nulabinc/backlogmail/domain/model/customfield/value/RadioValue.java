/*
 * Renders a radio-button custom field value. A selected item id is turned into that item's label.
 * Only when no id is set does the free text appear, formatted by the shared other-text helper.
 */
package com.nulabinc.backlogmail.domain.model.customfield.value;

import com.nulabinc.backlogmail.domain.model.customfield.definition.ListItem;
import com.nulabinc.backlogmail.domain.model.customfield.definition.RadioField;
import com.opensymphony.xwork.TextProvider;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 単一選択値
 */
public final class RadioValue implements CustomFieldValue {

    private final RadioField field;

    private final Integer value;

    private final String otherText;

    public RadioValue(final RadioField field, final Integer value, final String otherText) {
        this.field = field;
        this.value = value;
        this.otherText = otherText;
    }

    @Override
    public String getLabel() {
        return field.getLabel();
    }

    @Override
    public String val(final TextProvider textProvider, final Locale local) {
        // A selected id takes precedence, and otherText is then ignored. Item ids are compared as
        // int values. An id that matches no item gives "" rather than falling back to the text.
        if (value != null) {
            return field.getItems()
                    .stream()
                    .filter(item -> item.getId() == value.intValue())
                    .map(ListItem::getLabel)
                    .findFirst()
                    .orElse("");
        }
        // With no id, an empty or null otherText gives "".
        return StringUtils.isEmpty(otherText)
                ? ""
                : processOtherText(otherText, textProvider);
    }
}
