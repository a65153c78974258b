/*
 * Renders a check-box custom field value as text. The field's items whose ids appear in the
 * selected id list become their labels, kept in the field's item order. A non-empty free text is
 * then added after them through the shared other-text formatting of CustomFieldValue, and the
 * pieces are joined into one string.
 */
package com.nulabinc.backlogmail.domain.model.customfield.value;

import com.nulabinc.backlogmail.domain.model.customfield.definition.CheckBoxField;
import com.nulabinc.backlogmail.domain.model.customfield.definition.ListItem;
import com.opensymphony.xwork.TextProvider;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * チェックボックス値
 */
public final class CheckBoxValue implements CustomFieldValue {

    private final CheckBoxField field;

    private final List<Integer> value;

    private final String otherText;

    public CheckBoxValue(final CheckBoxField field, final List<Integer> value, final String otherText) {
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
        // Each item is tested once, so a selected id that matches no item is dropped, and an id
        // listed twice still yields one label.
        final List<String> valueItems =
                field.getItems()
                        .stream()
                        .filter(item -> value.contains(item.getId()))
                        .map(ListItem::getLabel)
                        .collect(Collectors.toList());

        // Null or empty otherText adds nothing. For example, items A(1) and B(2), value [2] and
        // otherText "x" give B followed by the localized other label with "(x)".
        if (StringUtils.isNotEmpty(otherText)) {
            valueItems.add(processOtherText(otherText, textProvider));
        }

        return String.join(" ,", valueItems);
    }
}
