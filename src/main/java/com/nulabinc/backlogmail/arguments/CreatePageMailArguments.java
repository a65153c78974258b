/*
 * Bundles a wiki page with its project, space, sending user, recipient list and space URL for a
 * page-creation mail. The constructor sets the final fields once, and the getters return the same
 * references, so the recipient list is shared with the caller.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.domain.model.wiki.Page;

import java.util.List;

public final class CreatePageMailArguments {

    private final Page page;
    private final Project project;
    private final Space space;
    private final User fromUser;
    private final List<User> sendToUsers;
    private final String spaceUrl;

    /**
     * Nothing is validated: the page is not checked against the project, and null or empty
     * recipient lists are accepted.
     */
    public CreatePageMailArguments(Page page, Project project, Space space, User fromUser, List<User> sendToUsers, String spaceUrl) {
        this.page = page;
        this.project = project;
        this.space = space;
        this.fromUser = fromUser;
        this.sendToUsers = sendToUsers;
        this.spaceUrl = spaceUrl;
    }

    public Page getPage() {
        return page;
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
     * Returns the list that was passed in, not a copy.
     */
    public List<User> getSendToUsers() {
        return sendToUsers;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
