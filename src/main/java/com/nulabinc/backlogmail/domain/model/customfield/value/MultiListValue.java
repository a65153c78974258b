package com.nulabinc.backlogmail.domain.model.customfield.value;

import com.nulabinc.backlogmail.domain.model.customfield.definition.ListItem;
import com.nulabinc.backlogmail.domain.model.customfield.definition.MultiListField;
import com.opensymphony.xwork.TextProvider;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * リスト(複数選択)値
 */
public final class MultiListValue implements CustomFieldValue {

    private final MultiListField field;

    private final List<Integer> value;

    public MultiListValue(final MultiListField field, final List<Integer> value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public String getLabel() {
        return field.getLabel();
    }

    @Override
    public String val(final TextProvider textProvider, final Locale local) {
        // Labels are joined with ", " in the field's item order. Selected ids that match no item
        // are skipped, and an empty selection gives "".
        return field.getItems()
                .stream()
                .filter(item -> value.contains(item.getId()))
                .map(ListItem::getLabel)
                .collect(Collectors.joining(", "));
    }

}
