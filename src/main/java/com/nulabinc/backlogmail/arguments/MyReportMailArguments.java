/*
 * Carries one space's data for a batch of report mails: the users, two service wrapper objects and
 * the space URL. Besides plain values it hands over callable services, so its reader gets
 * behaviour as well as data. Everything is set once in the constructor.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.arguments.servicewrapper.MyReportServiceWrapper;
import com.nulabinc.backlogmail.arguments.servicewrapper.UserServiceWrapper;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;

/**
 * Holds the values for the weekly my-report mails of one space; the two wrappers are the caller's services.
 */
public final class MyReportMailArguments {

    private final Space space;
    /**
     * Stored by reference, so whoever reads it sees what the list holds at reading time, not at
     * construction.
     */
    private final List<User> users;
    private final MyReportServiceWrapper myReportServiceWrapper;
    /**
     * Stored as given and never called from this class, so any state the wrapper keeps stays with
     * the caller's instance.
     */
    private final UserServiceWrapper userServiceWrapper;
    private final String spaceUrl;

    public MyReportMailArguments(Space space, List<User> users, MyReportServiceWrapper myReportServiceWrapper, UserServiceWrapper userServiceWrapper, String spaceUrl) {
        this.space = space;
        this.users = users;
        this.myReportServiceWrapper = myReportServiceWrapper;
        this.userServiceWrapper = userServiceWrapper;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public List<User> getUsers() {
        return users;
    }

    public MyReportServiceWrapper getMyReportServiceWrapper() {
        return myReportServiceWrapper;
    }

    public UserServiceWrapper getUserServiceWrapper() {
        return userServiceWrapper;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
