/*
 * Carries the data for one mail sent when several issues get an assignee in a single operation:
 * the issues, one change log, who made the change, the project and space, the sender, the assignee
 * and the space URL. Unlike the single-issue variant it has no list of users to notify. It holds
 * no logic.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.issue.Changelog;
import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;

/**
 * Holds the values for the mail to the user several issues were assigned to. The list is kept as passed.
 */
public final class SetAssignerMultiIssueMailArguments {

    private final List<Issue> issues;
    /**
     * One change log stands for the whole list, not one per issue.
     */
    private final Changelog changelog;
    private final User updatedUser;
    private final Space space;
    private final Project project;
    /**
     * Stored on its own, not read from issues, so reordering that list later leaves this value as
     * it was.
     */
    private final Issue firstIssue;
    private final User fromUser;
    /**
     * One user is held for every issue in the list.
     */
    private final User assigner;
    private final String spaceUrl;

    public SetAssignerMultiIssueMailArguments(List<Issue> issues, Changelog changelog, User updatedUser, Space space, Project project, Issue firstIssue, User fromUser, User assigner, String spaceUrl) {
        this.issues = issues;
        this.changelog = changelog;
        this.updatedUser = updatedUser;
        this.space = space;
        this.project = project;
        this.firstIssue = firstIssue;
        this.fromUser = fromUser;
        this.assigner = assigner;
        this.spaceUrl = spaceUrl;
    }

    public List<Issue> getIssues() {
        return issues;
    }

    public Changelog getChangelog() {
        return changelog;
    }

    public User getUpdatedUser() {
        return updatedUser;
    }

    public Space getSpace() {
        return space;
    }

    public Project getProject() {
        return project;
    }

    public Issue getFirstIssue() {
        return firstIssue;
    }

    public User getFromUser() {
        return fromUser;
    }

    public User getAssigner() {
        return assigner;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
