/*
 * Carries the data for a star notification: the space, the user told, the user who gave the star,
 * a list of users, the starred text, a callback and the space URL. The values come in once through
 * the constructor and go out through getters. The callback is only stored here, for whoever builds
 * the mails to call.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;
import java.util.function.Consumer;

/**
 * Holds the values for the mail telling a user about a star. starMail is the text that got the star; the consumer gets the number of mails built.
 */
public final class StarMailArguments {

    private final Space space;
    private final User user;
    private final User fromUser;
    /**
     * A list despite the singular name; stored by reference without a copy.
     */
    private final List<User> iconUser;
    private final String starMail;
    /**
     * Never called in this class; accept runs only when a reader of this object invokes it.
     */
    private final Consumer<Integer> consumer;
    private final String spaceUrl;

    public StarMailArguments(Space space, User user, User fromUser, List<User> iconUser, String starMail, Consumer<Integer> consumer, String spaceUrl) {
        this.space = space;
        this.user = user;
        this.fromUser = fromUser;
        this.iconUser = iconUser;
        this.starMail = starMail;
        this.consumer = consumer;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public User getUser() {
        return user;
    }

    public User getFromUser() {
        return fromUser;
    }

    public List<User> getIconUser() {
        return iconUser;
    }

    public String getStarMail() {
        return starMail;
    }

    public Consumer<Integer> getConsumer() {
        return consumer;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
