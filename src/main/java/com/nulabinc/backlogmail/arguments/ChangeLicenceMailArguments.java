/*
 * Carries a licence change from one licence type to another for a space, together with the
 * licence, a user, the space URL and two flags. Every value, flags included, is supplied by the
 * caller and held in final fields; the getters return them without computing anything.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.Licence;
import com.nulabinc.backlogmail.domain.model.licence.LicenceType;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

public final class ChangeLicenceMailArguments {

    private final Space space;
    private final LicenceType from;
    private final LicenceType to;
    private final Licence licence;
    private final User user;
    private final String spaceUrl;
    /**
     * Taken as given; nothing here compares from and to, so the flag can disagree with them.
     */
    private final boolean upgrade;
    /**
     * Also caller-supplied and not derived from any other field.
     */
    private final boolean formerPlan;

    /**
     * from and to share a type, as do upgrade and formerPlan, so swapped arguments compile without
     * error; from equal to to is accepted.
     */
    public ChangeLicenceMailArguments(Space space,
                                      LicenceType from,
                                      LicenceType to,
                                      Licence licence,
                                      User user,
                                      String spaceUrl,
                                      boolean upgrade,
                                      boolean formerPlan) {
        this.space = space;
        this.from = from;
        this.to = to;
        this.licence = licence;
        this.user = user;
        this.spaceUrl = spaceUrl;
        this.upgrade = upgrade;
        this.formerPlan = formerPlan;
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

    public Licence getLicence() {
        return licence;
    }

    /**
     * Returns the user field; the getter is named getOwner and there is no getUser.
     */
    public User getOwner() {
        return user;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public boolean isFormerPlan() {
        return formerPlan;
    }
}
