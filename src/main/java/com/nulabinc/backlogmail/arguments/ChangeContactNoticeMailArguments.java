/*
 * Holds a space, its contact, a contact changelog and the space URL for a contact-change notice;
 * unlike the user-facing variant it carries no recipient user. Fields are final and the getters
 * return them unchanged.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.SpaceContact;
import com.nulabinc.backlogmail.domain.model.space.SpaceContactChangelog;

public final class ChangeContactNoticeMailArguments {

    private final Space space;

    private final SpaceContact contact;

    private final SpaceContactChangelog changelog;

    private final String spaceUrl;

    /**
     * Each argument is stored without checks, so a null changelog or contact reaches the getters
     * as null.
     */
    public ChangeContactNoticeMailArguments(Space space, SpaceContact contact, SpaceContactChangelog changelog, String spaceUrl) {
        this.space = space;
        this.contact = contact;
        this.changelog = changelog;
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

    public String getSpaceUrl() {
        return spaceUrl;
    }

}
