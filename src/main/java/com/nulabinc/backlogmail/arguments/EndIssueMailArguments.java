/*
 * Packs everything the closed-issue mail needs into one read-only holder: the issue and its
 * comment, the project and space, the sender, two recipient lists and the space URL. The caller
 * fills it through the constructor and the mail builder reads it back through the getters. No
 * value is computed or checked in between.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.issue.Comment;
import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;

/**
 * Holds the values for the mail about a closed issue. The comment may be null.
 */
public final class EndIssueMailArguments {

    private final Issue issue;
    private final Comment comment;
    private final Project project;
    private final Space space;
    private final User fromUser;
    /**
     * Both user lists are stored by reference, not copied, so later changes to a passed list also
     * show through its getter.
     */
    private final List<User> sendToUsers;
    /**
     * Kept apart from sendToUsers; nothing here merges the two lists or removes users that appear
     * in both.
     */
    private final List<User> notifiedUsers;
    private final String spaceUrl;

    public EndIssueMailArguments(Issue issue, Comment comment, Project project, Space space, User fromUser, List<User> sendToUsers, List<User> notifiedUsers, String spaceUrl) {
        this.issue = issue;
        this.comment = comment;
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

    public Comment getComment() {
        return comment;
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
