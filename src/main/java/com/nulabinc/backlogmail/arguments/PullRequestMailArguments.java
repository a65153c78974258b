/*
 * Collects everything a pull request mail needs in one read-only object: the kind of mail, the
 * pull request in two states, a comment, the project and space, three users, two recipient lists
 * and the URL. One class serves every PullRequestMailType. Values are set once by the constructor
 * and read through getters, with nothing derived in between.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.pullreques.PullRequest;
import com.nulabinc.backlogmail.domain.model.pullreques.PullRequestComment;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;

/**
 * Holds the values for a pull request mail. original is the pull request before an update; comment may be null.
 */
public final class PullRequestMailArguments {

    /**
     * Chooses the kind of mail, but the other fields are not checked against it, so a mail of type
     * ADDED may still carry an original or a comment.
     */
    private final PullRequestMailType type;
    private final PullRequest pullRequest;
    /**
     * Same type as pullRequest; nothing here ensures the two refer to the same pull request.
     */
    private final PullRequest original;
    private final PullRequestComment comment;
    private final Project project;
    private final Space space;
    private final User createdUser;
    private final User updatedUser;
    /**
     * The sender is held apart from createdUser and updatedUser; nothing here derives one from the
     * others or compares them.
     */
    private final User fromUser;
    /**
     * Both lists are kept by reference without copying, so later changes to a passed list show
     * through the getters.
     */
    private final List<User> sendToUsers;
    private final List<User> notifiedUsers;
    private final String spaceUrl;

    public PullRequestMailArguments(PullRequestMailType type, PullRequest pullRequest, PullRequest original, PullRequestComment comment, Project project, Space space, User createdUser, User updatedUser, User fromUser, List<User> sendToUsers, List<User> notifiedUsers, String spaceUrl) {
        this.type = type;
        this.pullRequest = pullRequest;
        this.original = original;
        this.comment = comment;
        this.project = project;
        this.space = space;
        this.createdUser = createdUser;
        this.updatedUser = updatedUser;
        this.fromUser = fromUser;
        this.sendToUsers = sendToUsers;
        this.notifiedUsers = notifiedUsers;
        this.spaceUrl = spaceUrl;
    }

    public PullRequestMailType getType() {
        return type;
    }

    public PullRequest getPullRequest() {
        return pullRequest;
    }

    public PullRequest getOriginal() {
        return original;
    }

    public PullRequestComment getComment() {
        return comment;
    }

    public Project getProject() {
        return project;
    }

    public Space getSpace() {
        return space;
    }

    public User getCreatedUser() {
        return createdUser;
    }

    public User getUpdatedUser() {
        return updatedUser;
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
