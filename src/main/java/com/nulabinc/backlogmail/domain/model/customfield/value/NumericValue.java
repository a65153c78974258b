/*
 * Renders a numeric custom field value as text: the number is formatted with a fixed decimal
 * pattern, and the field's unit is appended when one is set. A missing number renders as "".
 */
package com.nulabinc.backlogmail.domain.model.customfield.value;

import com.nulabinc.backlogmail.domain.model.customfield.definition.NumericField;
import com.opensymphony.xwork.TextProvider;

import java.text.DecimalFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 数値値
 */
public final class NumericValue implements CustomFieldValue {

    /**
     * No grouping, at most four fraction digits and no trailing zeros; for example, 3.14159
     * becomes "3.1416" and 2.0 becomes "2".
     */
    public static final String NUMERIC_FORMAT = "#.####";

    private final NumericField field;

    private final Double value;

    public NumericValue(final NumericField field, final Double value) {
        this.field = field;
        this.value = value;
    }

    @Override
    public String getLabel() {
        return field.getLabel();
    }

    @Override
    public String val(final TextProvider textProvider, final Locale local) {
        if (value == null) {
            return "";
        }
        final String val = new DecimalFormat(NUMERIC_FORMAT).format(value);
        // A set unit follows after one space, e.g. 2.5 with unit "kg" gives "2.5 kg".
        if (StringUtils.isNotEmpty(field.getUnit())) {
            return val + " " + field.getUnit();
        }
        return val;
    }

}
