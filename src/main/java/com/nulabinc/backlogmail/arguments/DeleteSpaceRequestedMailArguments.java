/*
 * Bundles the space, its owner and the space URL for the confirmation mail. The three values are
 * fixed at construction, returned unchanged by the getters, and not checked for null.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

/**
 * Holds the values for the mail that confirms a space deletion request to its owner.
 */
public final class DeleteSpaceRequestedMailArguments {

    private final Space space;
    private final User owner;
    private final String spaceUrl;

    public DeleteSpaceRequestedMailArguments(Space space, User owner, String spaceUrl) {
        this.space = space;
        this.owner = owner;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public User getOwner() {
        return owner;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
