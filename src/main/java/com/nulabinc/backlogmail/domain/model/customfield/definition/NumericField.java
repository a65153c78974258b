/*
 * Custom field of NumericFieldType that also holds a unit string, kept as given and returned
 * unchanged by getUnit.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public final class NumericField extends CustomField {

    private final String unit;

    public NumericField(int projectId, List<Integer> applicableIssueTypes, String label, String unit) {
        super(projectId, CustomFieldType.NumericFieldType, applicableIssueTypes, label);
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
