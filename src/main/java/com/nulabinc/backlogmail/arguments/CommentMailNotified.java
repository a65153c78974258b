/*
 * Holds a comment, its issue, project, space, sending user, a recipient list, a second user list
 * and the space URL. The constructor takes the comment before the issue and stores every value in
 * a final field; the getters return the references unchanged, so the two lists stay shared with
 * whoever built the object.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.issue.Comment;
import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;

public final class CommentMailNotified {

    private final Comment comment;
    private final Issue issue;
    private final Project project;
    private final Space space;
    private final User fromUser;
    private final List<User> sendToUsers;
    /**
     * Stored exactly as passed; no merging or de-duplication happens in this class, so duplicates
     * in the list remain.
     */
    private final List<User> mergedUsers;
    private final String spaceUrl;

    /**
     * sendToUsers and mergedUsers have the same type, so swapping them compiles; Comment and Issue
     * differ in type, so a swap of those two fails to compile.
     */
    public CommentMailNotified(Comment comment, Issue issue, Project project, Space space, User fromUser, List<User> sendToUsers, List<User> mergedUsers, String spaceUrl) {
        this.comment = comment;
        this.issue = issue;
        this.project = project;
        this.space = space;
        this.fromUser = fromUser;
        this.sendToUsers = sendToUsers;
        this.mergedUsers = mergedUsers;
        this.spaceUrl = spaceUrl;
    }

    public Comment getComment() {
        return comment;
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

    public List<User> getSendToUsers() {
        return sendToUsers;
    }

    /**
     * Returns the caller's list itself, not a copy.
     */
    public List<User> getMergedUsers() {
        return mergedUsers;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }

}
