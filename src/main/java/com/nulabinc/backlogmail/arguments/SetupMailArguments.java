/*
 * Hands the new space, its owner and the space URL to the setup mail builder. The three values are
 * fixed at construction, returned as given and not checked for null.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

/**
 * Holds the values for the mail sent to the owner of a new space.
 */
public final class SetupMailArguments {

    private final Space space;
    private final User owner;
    private final String spaceUrl;

    public SetupMailArguments(Space space, User owner, String spaceUrl) {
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
