/*
 * Holds one user's notification settings: a user ID plus sixteen boolean flags, each set and read
 * through plain accessors with no validation. The class has two notions of sameness. equals and
 * hashCode look only at the user ID, so two records for one user are equal even when their flags
 * differ. equalsContents compares every flag and ignores the user ID, so a caller can tell whether
 * the settings themselves differ. toString lists the user ID and all flags, then appends the
 * parent class's text.
 */
package com.nulabinc.backlogmail.domain.model.space;

import com.nulabinc.backlogmail.domain.model.Entity;

import java.io.Serializable;

/**
 * ユーザーに紐づく通知設定の情報を扱うためのモデルクラス
 */
public class Mail extends Entity implements Serializable {

  /**
   * Fixed stream version; changing it makes earlier serialized forms fail to deserialize.
   */
  private static final long serialVersionUID = 7218254300330987186L;

  /** ユーザーID */
  private Integer userId;

  /**
   * Every flag below starts as false until its setter is called. Inside this class, the flags are
   * read only by equalsContents and toString.
   */
  private boolean mail;

  private boolean issue;

  private boolean comment;

  private boolean allIssue;

  private boolean assignedIssue;

  private boolean createdIssue;

  private boolean wiki;

  private boolean notified;

  private boolean summary;

  private boolean subversion;

  private boolean git;

  private boolean myReport;

  private boolean htmlMail;

  private boolean excludeMailTypeInSubject;

  private boolean announcement;

  private boolean forceUtf8;

  /**
   * ユーザーIDを取得します。
   *
   * @return ユーザーID
   */
  public Integer getUserId() {
    return userId;
  }

  /**
   * ユーザーIDを設定します。
   *
   * @param userId ユーザーID
   */
  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public boolean getMail() {
    return mail;
  }

  public void setMail(boolean mail) {
    this.mail = mail;
  }

  public boolean getIssue() {
    return issue;
  }

  public void setIssue(boolean issue) {
    this.issue = issue;
  }

  public boolean getComment() {
    return comment;
  }

  public void setComment(boolean comment) {
    this.comment = comment;
  }

  public boolean getAllIssue() {
    return allIssue;
  }

  public void setAllIssue(boolean allIssue) {
    this.allIssue = allIssue;
  }

  public boolean getAssignedIssue() {
    return assignedIssue;
  }

  public void setAssignedIssue(boolean assignedIssue) {
    this.assignedIssue = assignedIssue;
  }

  public boolean getCreatedIssue() {
    return createdIssue;
  }

  public void setCreatedIssue(boolean createdIssue) {
    this.createdIssue = createdIssue;
  }

  public boolean getWiki() {
    return wiki;
  }

  public void setWiki(boolean wiki) {
    this.wiki = wiki;
  }

  public boolean getNotified() {
    return notified;
  }

  public void setNotified(boolean notified) {
    this.notified = notified;
  }

  public boolean getSummary() {
    return summary;
  }

  public void setSummary(boolean summary) {
    this.summary = summary;
  }

  public boolean getSubversion() {
    return subversion;
  }

  public void setSubversion(boolean subversion) {
    this.subversion = subversion;
  }

  public boolean getGit() {
    return git;
  }

  public void setGit(boolean git) {
    this.git = git;
  }

  public boolean getMyReport() {
    return myReport;
  }

  public void setMyReport(boolean myReport) {
    this.myReport = myReport;
  }

  public boolean getHtmlMail() {
    return htmlMail;
  }

  public void setHtmlMail(boolean htmlMail) {
    this.htmlMail = htmlMail;
  }

  public boolean getExcludeMailTypeInSubject() {
    return excludeMailTypeInSubject;
  }

  public void setExcludeMailTypeInSubject(boolean excludeMailTypeInSubject) {
    this.excludeMailTypeInSubject = excludeMailTypeInSubject;
  }

  public boolean getAnnouncement() {
    return announcement;
  }

  public void setAnnouncement(boolean announcement) {
    this.announcement = announcement;
  }

  public boolean getForceUtf8() {
    return forceUtf8;
  }

  public void setForceUtf8(boolean forceUtf8) {
    this.forceUtf8 = forceUtf8;
  }

  /**
   * Compares the sixteen flags pairwise with ==. The user ID and any state held by the parent
   * class are not compared, so two different users with identical flags give true. A null argument
   * returns false instead of throwing.
   */
  public boolean equalsContents(Mail mail) {
    if (mail == null) {
      return false;
    }

    // Stops at the first differing flag. Any new flag must be added here and in toString, or a
    // change to it goes unnoticed by both.
    return (getMail() == mail.getMail()
        && getIssue() == mail.getIssue()
        && getComment() == mail.getComment()
        && getAllIssue() == mail.getAllIssue()
        && getAssignedIssue() == mail.getAssignedIssue()
        && getCreatedIssue() == mail.getCreatedIssue()
        && getWiki() == mail.getWiki()
        && getNotified() == mail.getNotified()
        && getSummary() == mail.getSummary()
        && getSubversion() == mail.getSubversion()
        && getGit() == mail.getGit()
        && getMyReport() == mail.getMyReport()
        && getHtmlMail() == mail.getHtmlMail()
        && getExcludeMailTypeInSubject() == mail.getExcludeMailTypeInSubject()
        && getForceUtf8() == mail.getForceUtf8()
        && getAnnouncement() == mail.getAnnouncement());
  }

  /**
   * Builds a comma-separated key=value list starting with the user ID, for example
   * userId=5,mail=true,issue=false, and so on up to forceUtf8. A final comma is followed by the
   * parent class's text. A null user ID prints as userId=null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("userId=").append(userId);
    sb.append(",");
    sb.append("mail=").append(mail);
    sb.append(",");
    sb.append("issue=").append(issue);
    sb.append(",");
    sb.append("comment=").append(comment);
    sb.append(",");
    sb.append("allIssue=").append(allIssue);
    sb.append(",");
    sb.append("assignedIssue=").append(assignedIssue);
    sb.append(",");
    sb.append("createdIssue=").append(createdIssue);
    sb.append(",");
    sb.append("wiki=").append(wiki);
    sb.append(",");
    sb.append("notified=").append(notified);
    sb.append(",");
    sb.append("summary=").append(summary);
    sb.append(",");
    sb.append("subversion=").append(subversion);
    sb.append(",");
    sb.append("git=").append(git);
    sb.append(",");
    sb.append("myReport=").append(myReport);
    sb.append(",");
    sb.append("htmlMail=").append(htmlMail);
    sb.append(",");
    sb.append("excludeMailTypeInSubject=").append(excludeMailTypeInSubject);
    sb.append(",");
    sb.append("announcement=").append(announcement);
    sb.append(",");
    sb.append("forceUtf8=").append(forceUtf8);
    sb.append(",");
    sb.append(super.toString());

    return sb.toString();
  }

  /**
   * Identity rests only on the user ID, matching hashCode, and the flags are ignored. A null or
   * non-Mail argument fails the instanceof check and returns false. The comparison calls equals on
   * the argument's user ID, so the argument must have one set.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Mail)) {
      return false;
    }
    Mail castObj = (Mail) obj;
    return (castObj.getUserId().equals(userId));
  }

  /**
   * Returns 0 for a null user ID, which matches equals.
   */
  @Override
  public int hashCode() {
    return userId != null ? userId.hashCode() : 0;
  }

}
