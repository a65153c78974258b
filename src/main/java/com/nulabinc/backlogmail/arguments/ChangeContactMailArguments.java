/*
 * Carries a space, its contact, a contact changelog, a user and the space URL for a contact-change
 * mail. The constructor fills the final fields once and the getters return them as stored.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.SpaceContact;
import com.nulabinc.backlogmail.domain.model.space.SpaceContactChangelog;
import com.nulabinc.backlogmail.domain.model.space.User;

public final class ChangeContactMailArguments {

    private final Space space;

    private final SpaceContact contact;

    private final SpaceContactChangelog changelog;

    private final User user;

    private final String spaceUrl;

    /**
     * Nothing links changelog to contact or user to space here; every argument is taken as is,
     * with null allowed.
     */
    public ChangeContactMailArguments(Space space, SpaceContact contact, SpaceContactChangelog changelog, User user, String spaceUrl) {
        this.space = space;
        this.contact = contact;
        this.changelog = changelog;
        this.user = user;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public SpaceContact getContact() {
        return contact;
    }

    public SpaceContactChangelog getChangelog() {
        return changelog;
    }

    public User getUser() {
        return user;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }

}
