/*
 * Holds a pull request record: ids, texts, branch and commit names, close and merge times, and
 * optionally loaded project, repository, user and issue objects, all set through plain setters.
 * The status is stored as an integer id and converted through the nested enum, which maps ids 1, 2
 * and 3 to OPEN, CLOSED and MERGED. isValid checks required fields and limits, getKey builds a
 * display key from the loaded project and repository, and equality rests on id alone.
 */
package com.nulabinc.backlogmail.domain.model.pullreques;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.Identity;
import com.nulabinc.backlogmail.domain.model.git.GitRepository;
import com.nulabinc.backlogmail.domain.model.issue.Issue;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.util.Date;
import java.util.Objects;

public class PullRequest extends Entity implements Identity {

  private static final long serialVersionUID = -4350947948540534877L;
  private Integer id;

  private Integer projectId;

  private Integer repositoryId;

  private Integer number;

  private String summary;

  private String description;

  private String base;

  private String branch;

  /**
   * A PullRequestStatus id; getStatus and setStatus convert between it and the enum.
   */
  private Integer statusId;

  private Integer assignerId;

  private Integer issueId;

  private String mergeCommit;

  private String baseCommit;

  private String branchCommit;

  private Date closedAt;

  private Date mergedAt;

  /**
   * Linked objects are set apart from their id fields and nothing here keeps the two in step.
   */
  private Project project;
  private GitRepository repository;
  private User createdUser;
  private User assigner;
  private Issue issue;

  public enum PullRequestStatus {
    OPEN(1), CLOSED(2), MERGED(3);

    private int id;

    PullRequestStatus(int id) {
      this.id = id;
    }

    public int getId() {
      return this.id;
    }


    /**
     * Reverse of getId, e.g. idOf(2) returns CLOSED; any other id than 1, 2 or 3 throws
     * IllegalArgumentException.
     */
    public static PullRequestStatus idOf(int id) {
      switch (id) {
        case 1:
          return OPEN;
        case 2:
          return CLOSED;
        case 3:
          return MERGED;
        default:
          throw new IllegalArgumentException("Illegal id: " + id);
      }
    }
  }

  @Override
  public Integer getId() {
    return id;
  }

  @Override
  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getProjectId() {
    return projectId;
  }

  public void setProjectId(Integer projectId) {
    this.projectId = projectId;
  }

  public Integer getRepositoryId() {
    return repositoryId;
  }

  public void setRepositoryId(Integer gitRepositoryId) {
    this.repositoryId = gitRepositoryId;
  }

  public Integer getNumber() {
    return number;
  }

  public void setNumber(Integer number) {
    this.number = number;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getBase() {
    return base;
  }

  public void setBase(String base) {
    this.base = base;
  }

  public String getBranch() {
    return branch;
  }

  public void setBranch(String branch) {
    this.branch = branch;
  }

  public Integer getStatusId() {
    return statusId;
  }

  public void setStatusId(Integer statusId) {
    this.statusId = statusId;
  }

  public Integer getAssignerId() {
    return assignerId;
  }

  public void setAssignerId(Integer assignerId) {
    this.assignerId = assignerId;
  }

  public Integer getIssueId() {
    return issueId;
  }

  public void setIssueId(Integer issueId) {
    this.issueId = issueId;
  }

  public String getMergeCommit() {
    return mergeCommit;
  }

  public void setMergeCommit(String mergeCommit) {
    this.mergeCommit = mergeCommit;
  }

  public String getBaseCommit() {
    return baseCommit;
  }

  public void setBaseCommit(String baseCommit) {
    this.baseCommit = baseCommit;
  }

  public String getBranchCommit() {
    return branchCommit;
  }

  public void setBranchCommit(String branchCommit) {
    this.branchCommit = branchCommit;
  }

  public Date getClosedAt() {
    return closedAt;
  }

  public void setClosedAt(Date closedAt) {
    this.closedAt = closedAt;
  }

  public Date getMergedAt() {
    return mergedAt;
  }

  public void setMergedAt(Date mergedAt) {
    this.mergedAt = mergedAt;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public GitRepository getRepository() {
    return repository;
  }

  public void setRepository(GitRepository repository) {
    this.repository = repository;
  }

  public User getCreatedUser() {
    return createdUser;
  }

  public void setCreatedUser(User createdUser) {
    this.createdUser = createdUser;
  }

  public User getAssigner() {
    return assigner;
  }

  public void setAssigner(User assigner) {
    this.assigner = assigner;
  }

  public Issue getIssue() {
    return issue;
  }

  public void setIssue(Issue issue) {
    this.issue = issue;
  }

  public void setStatus(PullRequestStatus status) {
    // A null status throws NullPointerException, since getId is called on it.
    this.statusId = status.getId();
  }

  public PullRequestStatus getStatus() {
    // A null statusId throws NullPointerException when unboxed, and an id outside 1 to 3 throws
    // IllegalArgumentException.
    return PullRequestStatus.idOf(statusId);
  }

  public boolean isValid() {
    // These fields are required; assignerId, issueId, commits and dates may stay null, and
    // description must be non-null but may be empty.
    if (repositoryId == null || number == null || summary == null || description == null
        || base == null || branch == null || statusId == null) {
      return false;
    }
    // Summary is capped at 255 characters; 256 fails.
    if (summary.length() > 255) {
      return false;
    }
    // The range comes from the enum ids, so statusId 0 or 4 fails.
    if (statusId < PullRequestStatus.OPEN.id || statusId > PullRequestStatus.MERGED.id) {
      return false;
    }
    // Base and branch must differ, e.g. both "main" returns false.
    if (Objects.equals(base, branch)) {
      return false;
    }
    return true;
  }

  public String getKey() {
    // Example: project key "PRJ", repository name "app" and number 12 give "PRJ/app#12"; an unset
    // project or repository throws NullPointerException.
    return project.getKey() + "/" + repository.getName() + "#" + number;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PullRequest that = (PullRequest) o;

    // Only id counts, so two instances with the same id but other fields different are equal, and
    // two instances with no id are equal to each other.
    return id != null ? id.equals(that.id) : that.id == null;

  }

  @Override
  public int hashCode() {
    // Matches equals by hashing the id alone, giving 0 when it is null.
    return id != null ? id.hashCode() : 0;
  }

  @Override
  public String toString() {
    // Lists scalar fields only; baseCommit, branchCommit and the linked objects are left out.
    return "PullRequest{" +
        "id=" + id +
        ", projectId=" + projectId +
        ", repositoryId=" + repositoryId +
        ", number=" + number +
        ", summary='" + summary + '\'' +
        ", description='" + description + '\'' +
        ", statusId=" + statusId +
        ", base='" + base + '\'' +
        ", branch='" + branch + '\'' +
        ", assignerId=" + assignerId +
        ", issueId=" + issueId +
        ", mergeCommit='" + mergeCommit + '\'' +
        ", closedAt=" + closedAt +
        ", mergedAt=" + mergedAt +
        '}';
  }
}
