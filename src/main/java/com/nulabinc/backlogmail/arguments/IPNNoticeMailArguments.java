/*
 * Holds the same parameters, space, user and URL as the payment notification mail, but with
 * remarks in place of a result. The values are fixed in the constructor and only read afterwards.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.paypal.IPNParams;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

/**
 * Holds the values for the notice about a PayPal payment notification.
 */
public final class IPNNoticeMailArguments {

    private final Space space;
    private final User user;
    private final IPNParams params;
    /**
     * Taken as passed, with no check, trimming or default, so a null here comes back as null from
     * getRemarks.
     */
    private final String remarks;
    private final String spaceUrl;

    public IPNNoticeMailArguments(Space space, User user, IPNParams params, String remarks, String spaceUrl) {
        this.space = space;
        this.user = user;
        this.params = params;
        this.remarks = remarks;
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

    public String getRemarks() {
        return remarks;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
