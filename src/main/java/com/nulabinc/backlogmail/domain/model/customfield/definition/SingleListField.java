/*
 * List custom field whose constructor fixes the type to SingleListFieldType, so callers pass only
 * project, issue types, label and items.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public final class SingleListField extends ListCustomField {
    public SingleListField(int projectId, List<Integer> applicableIssueTypes, String label, List<ListItem> items) {
        super(projectId, CustomFieldType.SingleListFieldType, applicableIssueTypes, label, items);
    }
}
