/*
 * Carries the space, its URL and the owner for a space-deletion mail, stored once in final fields.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

public final class DeleteSpaceMailArguments {

    private final Space space;
    private final String spaceUrl;
    private final User owner;

    /**
     * Parameter order differs from the other holders: spaceUrl comes before owner.
     */
    public DeleteSpaceMailArguments(Space space, String spaceUrl, User owner) {
        this.space = space;
        this.spaceUrl = spaceUrl;
        this.owner = owner;
    }

    public Space getSpace() {
        return space;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }

    public User getOwner() {
        return owner;
    }
}
