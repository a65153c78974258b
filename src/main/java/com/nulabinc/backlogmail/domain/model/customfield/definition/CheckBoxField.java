/*
 * List custom field whose type is fixed to CheckBoxFieldType, so callers pass only project, issue
 * types, label and items.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public final class CheckBoxField extends ListCustomField {
    public CheckBoxField(int projectId, List<Integer> applicableIssueTypes, String label, List<ListItem> items) {
        super(projectId, CustomFieldType.CheckBoxFieldType, applicableIssueTypes, label, items);
    }
}
