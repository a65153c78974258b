/*
 * Lists the kinds of pull request mail, each with a fixed lowercase label.
 */
package com.nulabinc.backlogmail.arguments;

/**
 * Kind of pull request mail; the template gets getType() as "type".
 */
public enum PullRequestMailType {
    ADDED("added"),
    UPDATED("updated"),
    ASSIGNED("assigned");

    /**
     * For ADDED this holds "added", while name() would give "ADDED".
     */
    private final String type;

    PullRequestMailType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
