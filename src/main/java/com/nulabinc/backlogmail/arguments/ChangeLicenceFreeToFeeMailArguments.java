/*
 * Gathers everything a mail about moving a space from a free to a paid licence needs: the space,
 * an invoice number, the licence, its changelog, payment, billing info, the owner and the space
 * URL. The constructor stores all eight values in final fields, and the getters return the same
 * references. No value is derived or validated here, so it is up to whoever builds the object to
 * keep the licence, changelog and payment consistent.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.licence.BillingInfo;
import com.nulabinc.backlogmail.domain.model.licence.Licence;
import com.nulabinc.backlogmail.domain.model.licence.LicenceChangelog;
import com.nulabinc.backlogmail.domain.model.licence.Payment;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

public final class ChangeLicenceFreeToFeeMailArguments {

    private final Space space;

    /**
     * A plain string kept as passed; its format is not checked.
     */
    private final String invoiceNumber;

    private final Licence licence;

    private final LicenceChangelog changelog;

    private final Payment payment;

    private final BillingInfo billingInfo;

    private final User owner;

    private final String spaceUrl;

    /**
     * Eight positional parameters, two of them Strings; swapping invoiceNumber and spaceUrl
     * compiles, so argument order must match this signature.
     */
    public ChangeLicenceFreeToFeeMailArguments(Space space,
                                               String invoiceNumber,
                                               Licence licence,
                                               LicenceChangelog changelog,
                                               Payment payment,
                                               BillingInfo billingInfo,
                                               User owner,
                                               String spaceUrl) {
        this.space = space;
        this.invoiceNumber = invoiceNumber;
        this.licence = licence;
        this.changelog = changelog;
        this.payment = payment;
        this.billingInfo = billingInfo;
        this.owner = owner;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public Licence getLicence() {
        return licence;
    }

    /**
     * The changelog is stored independently of the licence; nothing confirms it describes that
     * licence.
     */
    public LicenceChangelog getChangelog() {
        return changelog;
    }

    public Payment getPayment() {
        return payment;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    /**
     * Returns the User passed as the seventh constructor argument.
     */
    public User getOwner() {
        return owner;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
