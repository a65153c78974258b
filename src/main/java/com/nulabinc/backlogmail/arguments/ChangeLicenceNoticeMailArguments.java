/*
 * Holds a space, the previous and new licence types, remarks, the licence and the space URL for a
 * licence-change notice. The constructor assigns the final fields once and the getters return them
 * as stored.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.Licence;
import com.nulabinc.backlogmail.domain.model.licence.LicenceType;
import com.nulabinc.backlogmail.domain.model.space.Space;

public final class ChangeLicenceNoticeMailArguments {

    private final Space space;

    private final LicenceType from;

    private final LicenceType to;

    private final String remarks;

    private final Licence licence;

    private final String spaceUrl;

    /**
     * No checks: from and to may be equal or null, and licence is not compared with to; from and
     * to share a type, so swapping them compiles.
     */
    public ChangeLicenceNoticeMailArguments(Space space, LicenceType from, LicenceType to, String remarks, Licence licence, String spaceUrl) {
        this.space = space;
        this.from = from;
        this.to = to;
        this.remarks = remarks;
        this.licence = licence;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public LicenceType getFrom() {
        return from;
    }

    public LicenceType getTo() {
        return to;
    }

    public String getRemarks() {
        return remarks;
    }

    public Licence getLicence() {
        return licence;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
