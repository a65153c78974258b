/*
 * Bundles a space, a payment change request, a resulting licence type, a user and the space URL
 * for a payment-change mail. Values are stored once in final fields and returned unchanged by the
 * getters.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.LicenceType;
import com.nulabinc.backlogmail.domain.model.licence.PaymentChangeRequest;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

public final class ChangePaymentMailArguments {

    private final Space space;

    private final PaymentChangeRequest request;

    /**
     * Supplied by the caller rather than worked out from the request; nothing keeps the two in
     * agreement.
     */
    private final LicenceType finalLicenceType;

    private final User user;

    private final String spaceUrl;

    /**
     * Arguments are stored without validation, so null values pass straight through to the
     * getters.
     */
    public ChangePaymentMailArguments(Space space, PaymentChangeRequest request, LicenceType finalLicenceType, User user, String spaceUrl) {
        this.space = space;
        this.request = request;
        this.finalLicenceType = finalLicenceType;
        this.user = user;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public PaymentChangeRequest getRequest() {
        return request;
    }

    public LicenceType getFinalLicenceType() {
        return finalLicenceType;
    }

    public User getUser() {
        return user;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
