/*
 * Pairs the context of a failed mail-to-issue attempt with the single user who gets the error
 * mail. The failure details and the recipient travel together, and the class holds no other state.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.issuepostmail.IssuePostMailContext;
import com.nulabinc.backlogmail.domain.model.space.User;

/**
 * Holds the values for the mail telling that a mail could not be turned into an issue.
 */
public final class IssuePostMailErrorMailArguments {

    private final IssuePostMailContext context;
    private final User toUser;

    public IssuePostMailErrorMailArguments(IssuePostMailContext context, User toUser) {
        this.context = context;
        this.toUser = toUser;
    }

    public IssuePostMailContext getContext() {
        return context;
    }

    public User getToUser() {
        return toUser;
    }
}
