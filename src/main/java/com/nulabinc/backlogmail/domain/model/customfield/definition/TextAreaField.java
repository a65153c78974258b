/*
 * Custom field with no data beyond the base class, whose constructor fixes the type to
 * TextAreaFieldType.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public final class TextAreaField extends CustomField {
    public TextAreaField(int projectId, List<Integer> applicableIssueTypes, String label) {
        super(projectId, CustomFieldType.TextAreaFieldType, applicableIssueTypes, label);
    }
}
