/*
 * Groups an issue with its project, space, sending user, two user lists and the space URL for a
 * new-issue mail. Fields are final and set only in the constructor; the getters expose the stored
 * references directly.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;

public final class AddIssueMailArguments {

    private final Issue issue;
    private final Project project;
    private final Space space;
    private final User fromUser;
    private final List<User> sendToUsers;
    private final List<User> notifiedUsers;
    private final String spaceUrl;

    /**
     * sendToUsers and notifiedUsers share the type List<User>, so swapping them compiles silently.
     * Both lists are kept by reference, so later changes made by the caller show through the
     * getters.
     */
    public AddIssueMailArguments(Issue issue, Project project, Space space, User fromUser, List<User> sendToUsers, List<User> notifiedUsers, String spaceUrl) {
        this.issue = issue;
        this.project = project;
        this.space = space;
        this.fromUser = fromUser;
        this.sendToUsers = sendToUsers;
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

    /**
     * The returned list is the one the caller supplied; adding to it changes what every later
     * reader of this object sees.
     */
    public List<User> getSendToUsers() {
        return sendToUsers;
    }

    public List<User> getNotifiedUsers() {
        return notifiedUsers;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
