/*
 * Collects everything gathered while handling one received mail for a job queue entry: the mail,
 * its attachments, the target project, space and sender, and three licence flags. The constructor
 * creates an empty IssuePostMailLog, and setMail and setProject copy subject, a shortened body and
 * the project id into it as they are called, so the log fills in step with the setters. hasError
 * reads the error text back from that same log object.
 */
package com.nulabinc.backlogmail.domain.model.issuepostmail;

import com.nulabinc.backlogmail.domain.model.issue.Attachment;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.ozacc.mail.Mail;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IssuePostMailContext {

    private IssuePostMailLog issuePostMailLog;

    /**
     * Final and set only by the constructor; it may be null if the caller passes null.
     */
    private final Long jobQueueId;

    private Mail mail;

    private List<Attachment> attachments;

    private Project project;

    private Space space;

    private User fromUser;

    private static final int BODY_MAX_LENGTH = 4000;

    public IssuePostMailContext(Long jobQueueId) {
        this.issuePostMailLog = new IssuePostMailLog();
        this.jobQueueId = jobQueueId;
    }

    public IssuePostMailLog getLog() {
        return issuePostMailLog;
    }

    public Long getJobQueueId() {
        return jobQueueId;
    }

    public void setMail(Mail mail) {
        this.mail = mail;
        // The mail must not be null here, since its subject and text are read straight away; the
        // getters further down handle a null mail instead.
        this.issuePostMailLog.setSubject(mail.getSubject());
        String body = getLogBody(mail.getText());
        this.issuePostMailLog.setBody(body);
    }

    public Mail getMail() {
        return this.mail;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<Attachment> getAttachments() {
        return this.attachments;
    }

    /**
     * Returns null when no mail has been set yet or the mail has no From address.
     */
    public String getFromMailAddress() {
        if (mail != null && mail.getFrom() != null) {
            return mail.getFrom().getAddress();
        }
        return null;
    }

    public String getReplyToMailAddress() {
        if (mail != null && mail.getReplyTo() != null) {
            return mail.getReplyTo().getAddress();
        }
        return null;
    }

    public void setProject(Project project) {
        this.project = project;
        // The project must not be null, because its id is copied into the log at once.
        this.issuePostMailLog.setProjectId(project.getId());
    }

    public Project getProject() {
        return this.project;
    }

    public void setSpace(Space space) {this.space = space;}

    public Space getSpace() {return this.space;}

    public void setFromUser(User fromUser) {this.fromUser = fromUser;}

    public User getFromUser() {return this.fromUser;}

    public boolean hasError() {
        // Reads the errors from the log, so both a null and an empty error string count as no
        // error.
        return StringUtils.isNotEmpty(issuePostMailLog.getErrors());
    }

    private String getLogBody(String text) {
        String continues = "...";
        String body = text;
        // Example: a 5000-character text is cut to its first 3996 characters (4000 minus 3 for the
        // dots minus 1) and "..." is appended, giving 3999 characters. Null text and text of 4000
        // characters or fewer are returned unchanged.
        if (body != null && body.length() > BODY_MAX_LENGTH) {
            return body.substring(0, BODY_MAX_LENGTH - continues.length() - 1) + continues;
        }
        return body;
    }

    /**
     * Defaults are no-licence false, active true and trial-expired false, so a context counts as
     * licensed until a caller sets otherwise.
     */
    private boolean noLicence = false;
    public void setNoLicence(boolean noLicence) {
        this.noLicence = noLicence;
    }
    public boolean isNoLicence() {return this.noLicence;}

    private boolean activeLicence = true;
    public void setActiveLicence(boolean activeLicence) {
        this.activeLicence = activeLicence;
    }
    public boolean isActiveLicence() {
        return this.activeLicence;
    }

    private boolean trialExpired = false;
    public void setTrialExpired(boolean trialExpired) {
        this.trialExpired = trialExpired;
    }
    public boolean isTrialExpired() {
        return trialExpired;
    }
}
