/*
 * Custom field with no extra data, whose constructor fixes the type to DateFieldType.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public final class DateField extends CustomField {
    public DateField(int projectId, List<Integer> applicableIssueTypes, String label) {
        super(projectId, CustomFieldType.DateFieldType, applicableIssueTypes, label);
    }
}
