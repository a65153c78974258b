/*
 * Mutable issue record filled through setters: ids, summary and description, the project, the
 * creating and updating users, and custom field values. The project and keyId together give the
 * issue key, which is built on each call rather than stored.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;
import com.nulabinc.backlogmail.domain.model.customfield.value.CustomFieldValue;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;

/**
 * Issue of a project. The issue key is the project key and keyId joined by "-".
 */
public class Issue extends Entity implements Identity {

  private static final long serialVersionUID = 5896879910071925876L;

  private Integer id;
  /**
   * The number within the project, as opposed to id; it is the numeric part of the issue key.
   */
  private Integer keyId;
  private String summary;
  private String description;
  /**
   * Must be set before getIssueKey is called, or that call throws NullPointerException.
   */
  private Project project;
  private User createdUser;
  private User updatedUser;
  /**
   * Stored by reference, so getCustomFieldValues returns the same list and changes made through it
   * change the issue.
   */
  private List<CustomFieldValue> customFieldValues;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getKeyId() {
    return keyId;
  }

  public void setKeyId(Integer keyId) {
    this.keyId = keyId;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public User getCreatedUser() {
    return createdUser;
  }

  public void setCreatedUser(User createdUser) {
    this.createdUser = createdUser;
  }

  public User getUpdatedUser() {
    return updatedUser;
  }

  public void setUpdatedUser(User updatedUser) {
    this.updatedUser = updatedUser;
  }

  public List<CustomFieldValue> getCustomFieldValues() {
    return customFieldValues;
  }

  public void setCustomFieldValues(List<CustomFieldValue> customFieldValues) {
    this.customFieldValues = customFieldValues;
  }

  /**
   * For a project whose key reads PRJ and a keyId of 42 this returns "PRJ-42". A null keyId gives
   * "PRJ-null", because string concatenation turns null into the text null.
   */
  public String getIssueKey() {
    return project.getKey() + "-" + keyId;
  }
}
