/*
 * Bundles a space, remarks, a list of space fields, a licence, a licence type and the space URL
 * for a space-creation notice. All fields are final and set only by the constructor, and the
 * getters return the stored references.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.Licence;
import com.nulabinc.backlogmail.domain.model.licence.LicenceType;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.SpaceField;

import java.util.List;

public final class AddSpaceNoticeMailArguments {

    private final Space space;

    private final String remarks;

    private final List<SpaceField> spaceFields;

    private final Licence licence;

    private final LicenceType licenceType;

    private final String spaceUrl;


    /**
     * Arguments are stored as given: remarks may be null or empty, and licence and licenceType are
     * not checked against each other.
     */
    public AddSpaceNoticeMailArguments(Space space, String remarks, List<SpaceField> spaceFields, Licence licence, LicenceType licenceType, String spaceUrl) {
        this.space = space;
        this.remarks = remarks;
        this.spaceFields = spaceFields;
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

    /**
     * Returns the caller's list itself; an empty list is kept as empty and a null one as null, and
     * changes made to it through this getter alter this object's contents.
     */
    public List<SpaceField> getSpaceFields() {
        return spaceFields;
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
