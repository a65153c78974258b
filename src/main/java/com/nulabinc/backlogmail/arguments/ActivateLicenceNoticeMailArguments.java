/*
 * Carries a space, free-text remarks, a licence, a licence type and a space URL for a
 * licence-activation notice. The values are set once in the constructor and returned unchanged by
 * the getters.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.Licence;
import com.nulabinc.backlogmail.domain.model.licence.LicenceType;
import com.nulabinc.backlogmail.domain.model.space.Space;

public final class ActivateLicenceNoticeMailArguments {

    private final Space space;

    private final String remarks;

    private final Licence licence;

    private final LicenceType licenceType;

    private final String spaceUrl;

    /**
     * Nothing is validated: remarks may be empty or null, and licence and licenceType are stored
     * independently, with no check that they agree.
     */
    public ActivateLicenceNoticeMailArguments(Space space, String remarks, Licence licence, LicenceType licenceType, String spaceUrl) {
        this.space = space;
        this.remarks = remarks;
        this.licence = licence;
        this.licenceType = licenceType;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public String getRemarks() {
        return remarks;
    }

    public Licence getLicence() {
        return licence;
    }

    public LicenceType getLicenceType() {
        return licenceType;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
