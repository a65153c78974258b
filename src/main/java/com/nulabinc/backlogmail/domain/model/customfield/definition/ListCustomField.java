/*
 * Abstract base for custom fields that offer ListItem choices. It adds the item list, stored as
 * passed, to the common data, and subclasses supply the type.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public abstract class ListCustomField extends CustomField {

    private final List<ListItem> items;

    public ListCustomField(int projectId, CustomFieldType customFieldType, List<Integer> applicableIssueTypes,
                           String label, List<ListItem> items) {
        super(projectId, customFieldType, applicableIssueTypes, label);
        this.items = items;
    }

    public List<ListItem> getItems() {
        return items;
    }
}
