/*
 * Renders a single-select list custom field value as the label of the first item whose id matches
 * the stored id.
 */
package com.nulabinc.backlogmail.domain.model.customfield.value;

import com.nulabinc.backlogmail.domain.model.customfield.definition.ListItem;
import com.nulabinc.backlogmail.domain.model.customfield.definition.SingleListField;
import com.opensymphony.xwork.TextProvider;

import java.util.Locale;

/**
 * リスト(単一選択)値
 */
public final class SingleListValue implements CustomFieldValue {

    private final SingleListField field;

    private final Integer value;

    public SingleListValue(final SingleListField field, final Integer value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public String getLabel() {
        return field.getLabel();
    }

    @Override
    public String val(final TextProvider textProvider, final Locale local) {
        // No selection yields "" without touching the item list.
        if (value == null) return "";
        // Integer.equals matches only an Integer of the same value. Only the first matching item's
        // label is used, and an unknown id gives "".
        return field.getItems()
                .stream()
                .filter(item -> value.equals(item.getId()))
                .map(ListItem::getLabel)
                .findFirst()
                .orElse("");
    }

}
