/*
 * Carries the data for the mail sent when one issue gets an assignee: the issue, its project and
 * space, the sender, the assignee, the users to notify and the space URL. Values are set once and
 * read back through getters without any processing.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;

/**
 * Holds the values for the mail to the user an issue was assigned to.
 */
public final class SetAssignerMailArguments {

    private final Issue issue;
    private final Project project;
    private final Space space;
    private final User fromUser;
    /**
     * Passed in on its own rather than read from the issue, so the caller decides which user the
     * mail names.
     */
    private final User assigner;
    /**
     * Stored by reference; nothing checks whether the assigner or the sender also appears in this
     * list.
     */
    private final List<User> notifiedUsers;
    private final String spaceUrl;

    public SetAssignerMailArguments(Issue issue, Project project, Space space, User fromUser, User assigner, List<User> notifiedUsers, String spaceUrl) {
        this.issue = issue;
        this.project = project;
        this.space = space;
        this.fromUser = fromUser;
        this.assigner = assigner;
        this.notifiedUsers = notifiedUsers;
        this.spaceUrl = spaceUrl;
    }

    public Issue getIssue() {
        return issue;
    }

    public Project getProject() {
        return project;
    }

    public Space getSpace() {
        return space;
    }

    public User getFromUser() {
        return fromUser;
    }

    public User getAssigner() {
        return assigner;
    }

    public List<User> getNotifiedUsers() {
        return notifiedUsers;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
