/*
 * Single-line text custom field that stores nothing extra, with the type fixed to
 * InputTextFieldType.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

import java.util.List;

public final class InputTextField extends CustomField {
    public InputTextField(int projectId, List<Integer> applicableIssueTypes, String label) {
        super(projectId, CustomFieldType.InputTextFieldType, applicableIssueTypes, label);
    }
}
