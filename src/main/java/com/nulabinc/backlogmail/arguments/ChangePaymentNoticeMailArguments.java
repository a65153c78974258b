/*
 * Carries a space, a payment change request and the space URL for a payment-change notice; there
 * is no recipient user. Fields are final and returned unchanged.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.PaymentChangeRequest;
import com.nulabinc.backlogmail.domain.model.space.Space;

public final class ChangePaymentNoticeMailArguments {

    private final Space space;

    private final PaymentChangeRequest request;

    private final String spaceUrl;

    /**
     * No argument is checked; a null request reaches getRequest as null.
     */
    public ChangePaymentNoticeMailArguments(Space space, PaymentChangeRequest request, String spaceUrl) {
        this.space = space;
        this.request = request;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public PaymentChangeRequest getRequest() {
        return request;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
