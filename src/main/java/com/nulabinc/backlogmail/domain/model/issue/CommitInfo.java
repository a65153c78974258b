/*
 * Describes one linked commit by project id, repository type and name, branch or tag, and
 * revision. The type string drives the isGit and isSubversion checks, and isValid builds on both.
 * All three read the fields at call time, so a later setter call changes their answers.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import java.io.Serializable;

/**
 * Commit linked to an issue from a Subversion or Git repository.
 */
public class CommitInfo implements Serializable {

  private static final long serialVersionUID = 3994354791934141707L;

  private Integer projectId;
  /**
   * Only the exact strings "git" and "svn" are recognised. Matching is case-sensitive, so "Git"
   * counts as neither.
   */
  private String repoType;
  private String repoName;
  private String branchOrTagName;
  private String revision;

  public Integer getProjectId() {
    return projectId;
  }

  public void setProjectId(Integer projectId) {
    this.projectId = projectId;
  }

  public String getRepoType() {
    return repoType;
  }

  public void setRepoType(String repoType) {
    this.repoType = repoType;
  }

  public String getRepoName() {
    return repoName;
  }

  public void setRepoName(String repoName) {
    this.repoName = repoName;
  }

  public String getBranchOrTagName() {
    return branchOrTagName;
  }

  public void setBranchOrTagName(String branchOrTagName) {
    this.branchOrTagName = branchOrTagName;
  }

  public String getRevision() {
    return revision;
  }

  public void setRevision(String revision) {
    this.revision = revision;
  }

  /**
   * Calling equals on the literal means a null repoType gives false instead of a
   * NullPointerException.
   */
  public boolean isGit() {
    return "git".equals(repoType);
  }

  public boolean isSubversion() {
    return "svn".equals(repoType);
  }

  /**
   * A commit is valid when it names its project and revision and comes from a known repository type.
   */
  public boolean isValid() {
    // Example: projectId 3, revision "120" and repoType "svn" give true. The same values with a
    // null revision, or with repoType "hg", give false. repoName and branchOrTagName play no part.
    return projectId != null && revision != null && (isGit() || isSubversion());
  }
}
