/*
 * Test double for RepositoryFacade, backed by public mutable collections that tests fill directly.
 * Projects live in a list, page names are keyed by project id, and issue attachments are keyed by
 * "issueId/name". Lookups the tests don't need answer an empty list or null.
 */
package com.nulabinc.backlogmail;

import com.nulabinc.backlogmail.domain.model.git.GitRepository;
import com.nulabinc.backlogmail.domain.model.issue.Attachment;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.project.Status;
import com.nulabinc.backlogmail.domain.model.pullreques.PullRequestAttachment;
import com.nulabinc.backlogmail.domain.model.space.ServiceType;
import com.nulabinc.backlogmail.domain.model.wiki.PageAttachment;
import com.nulabinc.backlogmail.sender.RepositoryFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller's repository port, in memory: projects, wiki page names and issue attachments.
 */
public class InMemoryRepository implements RepositoryFacade {

  public final List<Project> projects = new ArrayList<>();
  public final Map<Integer, List<String>> pageNames = new HashMap<>();
  public final Map<String, Attachment> issueAttachments = new HashMap<>();

  /**
   * Names the project after its key, e.g. "DEMO" gives "DEMO project". Ids are not checked for
   * duplicates, and getProject returns the first matching one added.
   */
  public Project addProject(int id, String key) {
    Project project = new Project();
    project.setId(id);
    project.setKey(key);
    project.setName(key + " project");
    projects.add(project);
    return project;
  }

  @Override
  public List<Project> getProjects(Integer spaceId) {
    // Returns every project, whatever the space id.
    return projects;
  }

  @Override
  public Project getProject(Integer projectId) {
    return projects.stream().filter(p -> p.getId().equals(projectId)).findFirst().orElse(null);
  }

  @Override
  public List<GitRepository> getGitRepositories(Integer projectId) {
    return new ArrayList<>();
  }

  @Override
  public List<String> getPageNamesByProjectId(int id) {
    // An id with no entry gets a new empty list, so adding to the result does not register names;
    // put them into pageNames instead.
    return pageNames.getOrDefault(id, new ArrayList<>());
  }

  @Override
  public ServiceType getServiceType(String serviceTypeId) {
    return null;
  }

  @Override
  public Status getStatusByName(String name) {
    return null;
  }

  @Override
  public Attachment findByIssueIdAndName(Integer issueId, String name) {
    // The key joins the issue id and the file name with a slash, so issue 112 with "a.png" looks
    // up "112/a.png".
    return issueAttachments.get(issueId + "/" + name);
  }

  @Override
  public PageAttachment findByPageIdAndName(Integer pageId, String name) {
    return null;
  }

  @Override
  public PullRequestAttachment findByPullRequestIdAndName(Integer pullRequestId, String name) {
    return null;
  }
}
