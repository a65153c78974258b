/*
 * Holds a space, a SpaceOrderLicence, the owning user and the space URL for a space-creation mail.
 * The constructor assigns each final field once and the getters return them unchanged.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.SpaceOrderLicence;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

public final class AddSpaceMailArguments {

    private final Space space;
    private final SpaceOrderLicence spaceOrderLicenceDto;
    private final User owner;
    private final String spaceUrl;

    /**
     * No null or consistency checks; the owner is not verified to belong to the given space.
     */
    public AddSpaceMailArguments(Space space, SpaceOrderLicence spaceOrderLicenceDto, User owner, String spaceUrl) {
        this.space = space;
        this.spaceOrderLicenceDto = spaceOrderLicenceDto;
        this.owner = owner;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public SpaceOrderLicence getSpaceOrderLicenceDto() {
        return spaceOrderLicenceDto;
    }

    public User getOwner() {
        return owner;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
