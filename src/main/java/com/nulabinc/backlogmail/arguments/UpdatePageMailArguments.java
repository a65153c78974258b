/*
 * Carries the inputs for a mail about a wiki page: the page before and after the change, its
 * project and space, the sender, the recipients and the space URL. The constructor sets every
 * field once, with no null or consistency checks.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.domain.model.wiki.Page;

import java.util.List;

public final class UpdatePageMailArguments {

    private final Page oldPage;
    private final Page page;
    private final Project project;
    private final Space space;
    private final User fromUser;
    private final List<User> sendToUsers;
    private final String spaceUrl;

    public UpdatePageMailArguments(Page oldPage, Page page, Project project, Space space,
                                   User fromUser, List<User> sendToUsers, String spaceUrl) {
        // Both Page references and the recipient list are kept as passed, so a caller that mutates
        // them afterwards changes what the getters return.
        this.oldPage = oldPage;
        this.page = page;
        this.project = project;
        this.space = space;
        this.fromUser = fromUser;
        this.sendToUsers = sendToUsers;
        this.spaceUrl = spaceUrl;
    }

    public Page getOldPage() {
        return oldPage;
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

    public List<User> getSendToUsers() {
        return sendToUsers;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
