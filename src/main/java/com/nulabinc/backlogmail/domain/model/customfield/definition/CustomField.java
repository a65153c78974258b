/*
 * Abstract base for custom field definitions, holding project id, type, applicable issue types and
 * label. All four are final and set once. Concrete subclasses choose the type by passing a
 * CustomFieldType constant to this constructor.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public abstract class CustomField {

    private final int projectId;
    private final CustomFieldType customFieldType;
    /**
     * Ids of the issue types the field applies to, stored by reference without copying.
     */
    private final List<Integer> applicableIssueTypes;
    private final String label;

    public CustomField(int projectId, CustomFieldType customFieldType, List<Integer> applicableIssueTypes,
                       String label) {
        this.projectId = projectId;
        this.customFieldType = customFieldType;
        this.applicableIssueTypes = applicableIssueTypes;
        this.label = label;
    }

    public int getProjectId() {
        return projectId;
    }

    public CustomFieldType getCustomFieldType() {
        return customFieldType;
    }

    public List<Integer> getApplicableIssueTypes() {
        return applicableIssueTypes;
    }

    public String getLabel() {
        return label;
    }
}
