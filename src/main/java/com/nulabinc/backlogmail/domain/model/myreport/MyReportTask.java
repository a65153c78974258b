/*
 * Groups the task lines of one date for the my-report mail; isExistTask lets a caller skip a day
 * that has nothing to show.
 */
package com.nulabinc.backlogmail.domain.model.myreport;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Tasks of one day in the my-report mail.
 */
public class MyReportTask implements Serializable {

  private static final long serialVersionUID = 8265973402655869595L;

  private Date date;
  private List<String> tasks;

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public List<String> getTasks() {
    return tasks;
  }

  public void setTasks(List<String> tasks) {
    this.tasks = tasks;
  }

  public boolean isExistTask() {
    // Gives false both for a null list and for an empty one.
    return tasks != null && !tasks.isEmpty();
  }
}
