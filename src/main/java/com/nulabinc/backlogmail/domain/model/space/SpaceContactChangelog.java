/*
 * Records one changed field of a space contact as three strings: the field, the value before the
 * change and the value after it. Values are held as text whatever the field, and nothing here
 * checks that field names a real SpaceContact property.
 */
package com.nulabinc.backlogmail.domain.model.space;

import com.nulabinc.backlogmail.domain.model.Entity;

/**
 * One change of the space contact: the field and its old and new value.
 */
public class SpaceContactChangelog extends Entity {

  private static final long serialVersionUID = 4028695580979667229L;

  private String field;
  private String originalValue;
  private String newValue;

  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public String getOriginalValue() {
    return originalValue;
  }

  public void setOriginalValue(String originalValue) {
    this.originalValue = originalValue;
  }

  public String getNewValue() {
    return newValue;
  }

  public void setNewValue(String newValue) {
    this.newValue = newValue;
  }
}
