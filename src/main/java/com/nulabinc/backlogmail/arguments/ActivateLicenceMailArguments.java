/*
 * Bundles a space, an invoice number, a payment, billing info, a user and a space URL for one
 * licence-activation mail. The constructor stores them in final fields, and the getters hand the
 * same references back.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.BillingInfo;
import com.nulabinc.backlogmail.domain.model.licence.Payment;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

public final class ActivateLicenceMailArguments {

    private final Space space;

    private final String invoiceNumber;

    private final Payment payment;

    private final BillingInfo billingInfo;

    private final User user;

    /**
     * Kept exactly as passed; nothing here checks or normalizes the URL.
     */
    private final String spaceUrl;

    /**
     * No argument is checked, so any may be null and its getter then returns null; referenced
     * objects are shared with the caller, not copied.
     */
    public ActivateLicenceMailArguments(Space space, String invoiceNumber, Payment payment, BillingInfo billingInfo, User user, String spaceUrl) {
        this.space = space;
        this.invoiceNumber = invoiceNumber;
        this.payment = payment;
        this.billingInfo = billingInfo;
        this.user = user;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public Payment getPayment() {
        return payment;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public User getUser() {
        return user;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }

}
