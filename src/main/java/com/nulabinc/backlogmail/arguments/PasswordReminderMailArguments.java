/*
 * Bundles the space, the user asking for a reset, the reset key and the space URL for the reminder
 * mail. Each value is set once and read back unchanged.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

/**
 * Holds the values for the password reminder mail; digest is the reset key.
 */
public final class PasswordReminderMailArguments {

    private final Space space;
    private final User user;
    /**
     * Held as a plain String and returned as is; this class neither creates nor checks it.
     */
    private final String digest;
    private final String spaceUrl;

    public PasswordReminderMailArguments(Space space, User user, String digest, String spaceUrl) {
        this.space = space;
        this.user = user;
        this.digest = digest;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public User getUser() {
        return user;
    }

    public String getDigest() {
        return digest;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
