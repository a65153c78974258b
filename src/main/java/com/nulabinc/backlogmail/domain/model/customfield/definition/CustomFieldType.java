/*
 * Kinds of custom field, each with a fixed numeric id from 1 to 8. Each id is one more than the
 * constant's ordinal().
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

public enum CustomFieldType {

    InputTextFieldType(1),
    TextAreaFieldType(2),
    NumericFieldType(3),
    DateFieldType(4),
    SingleListFieldType(5),
    MultiListFieldType(6),
    CheckBoxFieldType(7),
    RadioFieldType(8);

    private int id;

    private CustomFieldType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
