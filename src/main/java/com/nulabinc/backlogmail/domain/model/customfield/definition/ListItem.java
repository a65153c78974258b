/*
 * Mutable pair of a numeric id and a label for one choice of a list custom field. Both fields are
 * null until set.
 */
package com.nulabinc.backlogmail.domain.model.customfield.definition;

/**
 * Item of a list custom field.
 */
public class ListItem {

    private Integer id;
    private String label;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
