/*
 * List custom field fixed to RadioFieldType. Unlike its sibling list fields it is not final, so it
 * can be subclassed.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public class RadioField extends ListCustomField {

    public RadioField(int projectId, List<Integer> applicableIssueTypes, String label, List<ListItem> items) {
        super(projectId, CustomFieldType.RadioFieldType, applicableIssueTypes, label, items);
    }
}
