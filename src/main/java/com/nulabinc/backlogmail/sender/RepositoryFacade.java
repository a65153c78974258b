/*
 * Declares the lookups that senders need from stored data: projects by space or by id, a project's
 * Git repositories and page names, service types, statuses by name, and attachments found by owner
 * id together with a file name.
 */
package com.nulabinc.backlogmail.sender;

import com.nulabinc.backlogmail.domain.model.git.GitRepository;
import com.nulabinc.backlogmail.domain.model.issue.Attachment;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.project.Status;
import com.nulabinc.backlogmail.domain.model.pullreques.PullRequestAttachment;
import com.nulabinc.backlogmail.domain.model.space.ServiceType;
import com.nulabinc.backlogmail.domain.model.wiki.PageAttachment;

import java.util.List;

public interface RepositoryFacade {

  List<Project> getProjects(Integer spaceId);

  Project getProject(Integer projectId);

  List<GitRepository> getGitRepositories(Integer projectId);

  /**
   * This takes a primitive int, so passing a null Integer fails with a NullPointerException on
   * unboxing before any implementation runs.
   */
  List<String> getPageNamesByProjectId(int id);

  ServiceType getServiceType(String serviceTypeId);

  Status getStatusByName(String name);

  Attachment findByIssueIdAndName(Integer issueId, String name);

  PageAttachment findByPageIdAndName(Integer pageId, String name);

  PullRequestAttachment findByPullRequestIdAndName(Integer pullRequestId, String name);
}
