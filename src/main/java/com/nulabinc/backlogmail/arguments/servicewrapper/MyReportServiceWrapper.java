/*
 * Declares lookups and image renderers used to build the my-report mail. The Map results of the
 * count methods have the same shape as the inputs of the graph methods, so counts can be passed
 * straight through to drawing. Each create method writes its result to the given File instead of
 * returning it.
 */
package com.nulabinc.backlogmail.arguments.servicewrapper;

import com.nulabinc.backlogmail.domain.model.myreport.MyReportMessage;
import com.nulabinc.backlogmail.domain.model.myreport.MyReportTask;
import com.nulabinc.backlogmail.domain.model.myreport.StarActivity;
import com.nulabinc.backlogmail.domain.model.myreport.StarPresenter;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.util.LocaleContext;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Data and image operations behind the my-report mail. Most queries take the user's project ids
 * and today's date.
 */
public interface MyReportServiceWrapper {

    List<MyReportTask> getThisWeekTask(User user, Integer[] projectIds, Date today,
                                       LocaleContext localeContext);

    /**
     * The result has the same Integer-to-Integer shape as the issuesPerWeek argument of
     * createIssueGraphImage.
     */
    Map<Integer, Integer> count3WeeksClosedIssuesOfAssigner(Integer[] projectIds, Integer assignerId,
                                                            Date today);

    /**
     * The result has the same shape as the starsPerWeek argument of createStarGraphImage.
     */
    Map<Integer, Integer> count3WeeksStarOfAward(Integer[] projectIds, Integer awardId, Date today);

    List<StarPresenter> getLastWeekMostStarPresenter(Integer[] projectIds, Integer presenterId,
                                                     Date today);

    StarActivity getMostStarActivity(Integer[] projectIds, Date today, User user, Space space);

    MyReportMessage getMessage(String locale);

    /**
     * The method returns void, so callers must read the output file once it returns to get the
     * image.
     */
    void createIssueGraphImage(Map<Integer, Integer> issuesPerWeek,
                               File output, LocaleContext localeContext);

    void createStarGraphImage(Map<Integer, Integer> starsPerWeek,
                              File output, LocaleContext localeContext);

    /**
     * getMostStarActivity and getLastWeekMostStarPresenter are the only methods here that yield
     * StarActivity and StarPresenter, the inputs of the two icon methods.
     */
    void createMedalIcon(StarActivity starActivity, File output);

    void createPresenterIcon(StarPresenter presenter, File output);

}
