/*
 * Holds an ordered list of changed properties and lets callers look them up by field name.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Changelog implements Serializable {

	private static final long serialVersionUID = 2091947006037625957L;

	private List<ChangelogProperty> properties;

	/**
	 * Starts with a mutable empty list so addProperty works right away.
	 */
	public Changelog() {
		this(new ArrayList<ChangelogProperty>());
	}

	/**
	 * The given list is stored as is, so addProperty writes into the caller's list, and a null
	 * list fails on first use.
	 */
	public Changelog(List<ChangelogProperty> properties) {
		this.properties = properties;
	}

	public List<ChangelogProperty> getProperties() {
		return properties;
	}

	public void addProperty(ChangelogProperty property) {
		properties.add(property);
	}

	public boolean hasProperty(String fieldName) {
		return getProperty(fieldName) != null;
	}

	/**
	 * Linear scan returning the first property whose field equals fieldName, or null. fieldName
	 * must be non-null because equals is called on it. hasProperty relies on this null result.
	 */
	public ChangelogProperty getProperty(String fieldName) {

		for (ChangelogProperty property : properties) {
			if (fieldName.equals(property.getField())) {
				return property;
			}
		}

		return null;
	}

	public List<ChangelogProperty> getProperties(String fieldName) {

		// Unlike getProperty, this keeps every match in list order. The capacity covers the case
		// where all properties match.
		List<ChangelogProperty> ret = new ArrayList<ChangelogProperty>(properties.size());
		for (ChangelogProperty property : properties) {
			if (fieldName.equals(property.getField())) {
				ret.add(property);
			}
		}

		return ret;
	}
}
