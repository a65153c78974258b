/*
 * Carries the deleted space, the enquete answers, a timestamp and the space URL to the code that
 * builds the notice. All four are set once in the constructor and then only read.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.DeleteSpaceEnquete;
import com.nulabinc.backlogmail.domain.model.space.Space;

import java.util.Date;

/**
 * Holds the values for the notice that a space was deleted, with the owner's answers to the deletion enquete.
 */
public final class DeleteSpaceNoticeMailArguments {

    private final Space space;
    private final DeleteSpaceEnquete enquete;
    /**
     * The constructor keeps the Date reference itself, not a copy, and Date is mutable, so
     * changing that Date later also changes what getNow returns.
     */
    private final Date now;
    private final String spaceUrl;

    public DeleteSpaceNoticeMailArguments(Space space, DeleteSpaceEnquete enquete, Date now, String spaceUrl) {
        this.space = space;
        this.enquete = enquete;
        this.now = now;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public DeleteSpaceEnquete getEnquete() {
        return enquete;
    }

    public Date getNow() {
        return now;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
