/*
 * Carries one payment notification's parameters together with the space, the user it concerns, the
 * outcome of handling it and the space URL. These go from the handler to the mail builder. Each
 * value is set once in the constructor and returned unchanged.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.paypal.IPNParams;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

/**
 * Holds the values for the mail about a PayPal payment notification and its result.
 */
public final class IPNMailArguments {

    private final Space space;
    private final User user;
    private final IPNParams params;
    /**
     * The outcome is free text, not a fixed set of values, so whatever wording the caller passes
     * reaches the reader as is.
     */
    private final String result;
    private final String spaceUrl;

    public IPNMailArguments(Space space, User user, IPNParams params, String result, String spaceUrl) {
        this.space = space;
        this.user = user;
        this.params = params;
        this.result = result;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public User getUser() {
        return user;
    }

    public IPNParams getParams() {
        return params;
    }

    public String getResult() {
        return result;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
