/*
 * Holds a new user, the owner, a password, the space, a timestamp and the space URL for a
 * user-creation mail. Values are set once by the constructor and returned unchanged by the
 * getters.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.sql.Timestamp;

public final class CreateUserMailArguments {

    private final User user;

    private final User owner;

    /**
     * Held as a plain String and returned as is by getPassword.
     */
    private final String password;


    private final Space space;
    /**
     * Supplied by the caller; nothing here reads the clock. Timestamp is mutable, and the same
     * object is returned.
     */
    private final Timestamp now;
    private final String spaceUrl;


    public CreateUserMailArguments(User user, User owner, String password, Space space, Timestamp now, String spaceUrl) {
        this.user = user;
        this.owner = owner;
        this.password = password;
        this.space = space;
        this.now = now;
        this.spaceUrl = spaceUrl;
    }

    public User getUser() {
        return user;
    }

    public User getOwner() {
        return owner;
    }

    public String getPassword() {
        return password;
    }

    public Space getSpace() {
        return space;
    }

    public Timestamp getNow() {
        return now;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
