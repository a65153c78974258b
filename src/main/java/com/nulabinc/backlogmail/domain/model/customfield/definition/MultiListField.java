/*
 * List custom field whose constructor fixes the type to MultiListFieldType, so callers pass only
 * project, issue types, label and items.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public final class MultiListField extends ListCustomField {
    public MultiListField(int projectId, List<Integer> applicableIssueTypes, String label, List<ListItem> items) {
        super(projectId, CustomFieldType.MultiListFieldType, applicableIssueTypes, label, items);
    }
}
