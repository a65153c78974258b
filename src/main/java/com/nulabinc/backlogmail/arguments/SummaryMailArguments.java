/*
 * Bundles one project's daily summary data: the project and space, the sender and recipients, two
 * issue lists each with its own count, a callback and the space URL. The builder reads it through
 * getters. Nothing is computed or checked here, so the counts agree with the lists only if the
 * caller makes them agree.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.List;
import java.util.function.Consumer;

/**
 * Holds the values for the daily summary of a project: issues due today and overdue. The consumer gets the number of mails built.
 */
public final class SummaryMailArguments {

    private final Project project;
    private final Space space;
    private final User fromUser;
    /**
     * Kept by reference, so later changes to the passed list show through getSendToUsers.
     */
    private final List<User> sendToUsers;
    private final List<Issue> limitTodayIssues;
    /**
     * Passed in separately and not computed from limitTodayIssues, so it can differ from that
     * list's size: a list of 10 issues may come with a count of 25.
     */
    private final int countOfLimitTodayIssues;
    private final List<Issue> limitOverIssues;
    /**
     * Likewise independent of limitOverIssues.size(); as a primitive int it can never be null,
     * unlike the lists.
     */
    private final int countOfLimitOverIssues;
    /**
     * Stored only; this class never calls accept on it.
     */
    private final Consumer<Integer> consumer;
    private final String spaceUrl;

    public SummaryMailArguments(Project project, Space space, User fromUser, List<User> sendToUsers, List<Issue> limitTodayIssues, int countOfLimitTodayIssues, List<Issue> limitOverIssues, int countOfLimitOverIssues, Consumer<Integer> consumer, String spaceUrl) {
        this.project = project;
        this.space = space;
        this.fromUser = fromUser;
        this.sendToUsers = sendToUsers;
        this.limitTodayIssues = limitTodayIssues;
        this.countOfLimitTodayIssues = countOfLimitTodayIssues;
        this.limitOverIssues = limitOverIssues;
        this.countOfLimitOverIssues = countOfLimitOverIssues;
        this.consumer = consumer;
        this.spaceUrl = spaceUrl;
    }

    public Project getProject() {
        return project;
    }

    public Space getSpace() {
        return space;
    }

    public User getFromUser() {
        return fromUser;
    }

    public List<User> getSendToUsers() {
        return sendToUsers;
    }

    public List<Issue> getLimitTodayIssues() {
        return limitTodayIssues;
    }

    public int getCountOfLimitTodayIssues() {
        return countOfLimitTodayIssues;
    }

    public List<Issue> getLimitOverIssues() {
        return limitOverIssues;
    }

    public int getCountOfLimitOverIssues() {
        return countOfLimitOverIssues;
    }

    public Consumer<Integer> getConsumer() {
        return consumer;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
