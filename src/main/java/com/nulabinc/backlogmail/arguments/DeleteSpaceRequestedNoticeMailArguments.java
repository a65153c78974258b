/*
 * Gathers what the notice of a deletion request needs: the space, its licence, the enquete
 * answers, the time and the URL. Each value goes in once through the constructor and comes back
 * unchanged through its getter.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.DeleteSpaceEnquete;
import com.nulabinc.backlogmail.domain.model.licence.Licence;
import com.nulabinc.backlogmail.domain.model.space.Space;

import java.util.Date;

/**
 * Holds the values for the notice that a space deletion was requested.
 */
public final class DeleteSpaceRequestedNoticeMailArguments {

    private final Space space;
    /**
     * Passed in separately from the space, and nothing here checks that the two belong together.
     */
    private final Licence licence;
    private final DeleteSpaceEnquete enquete;
    /**
     * Kept by reference, so a caller that changes this Date after construction changes what getNow
     * returns.
     */
    private final Date now;
    private final String spaceUrl;

    public DeleteSpaceRequestedNoticeMailArguments(Space space, Licence licence, DeleteSpaceEnquete enquete, Date now, String spaceUrl) {
        this.space = space;
        this.licence = licence;
        this.enquete = enquete;
        this.now = now;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public Licence getLicence() {
        return licence;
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
