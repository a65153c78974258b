/*
 * Links pull request references of the form PROJECT/repository#number to their pages, accepting
 * only project keys and repository names that exist in the space. A generic pattern first decides
 * whether to query. Projects and Git repositories are then fetched and joined into quoted
 * alternations. Any existing key may pair with any existing repository name, since the two lists
 * are matched independently.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.domain.model.git.GitRepository;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.sender.RepositoryFacade;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

public class LinkPullRequestFilter implements Filter {

    private static final Pattern pattern = Pattern.compile("([A-Z0-9_]+)/([A-Za-z0-9_\\-\\.]+)#([1-9][0-9]*)");

    private final RepositoryFacade repositoryFacade;
    
    public LinkPullRequestFilter(RepositoryFacade repositoryFacade) {
      this.repositoryFacade = repositoryFacade;
    }

    public CharSequence render(CharSequence text, FilterContext filterContext) {
        if (!pattern.matcher(text).find()) {
            return text;
        }

        BacklogFilterContext ctx = (BacklogFilterContext) filterContext;

        // With no projects or no repositories nothing can match, so the text is returned as is.
        String existProjects = getExistProjects(repositoryFacade.getProjects(ctx.getSpaceId()));
        if (existProjects == null) {
            return text;
        }

        String existRepositories = getExistRepositories(repositoryFacade.getGitRepositories(ctx.getSpaceId()));
        if (existRepositories == null) {
            return text;
        }

        // Example: PRJ/app#5 becomes a link to basePath/git/PRJ/app/pullRequests/5 with the text
        // PRJ/app#5. There is no lookbehind, so a match may start inside a longer word.
        Pattern p = Pattern.compile(
            "(" + existProjects + ")/" +                        //PROJECT_KEY                        $1
                "(" + existRepositories + ")#" +                //REPOSITORY_NAME                    $2
                "([1-9][0-9]*)"                                 //PULL_REQUEST_NUMBER                $3
        );

        String replacement = "<a href=\"" + ctx.getBasePath() + "/git/" + "$1/$2/pullRequests/$3" + "\">$1/$2#$3</a>";
        Matcher matcher = p.matcher(text);

        return matcher.replaceAll(replacement);
    }

    private String getExistProjects(List<Project> projects) {
        if (projects.size() == 0) {
            return null;
        }

        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < projects.size(); i++) {
            Project project = projects.get(i);
            buf.append(Pattern.quote(project.getKey()));
            if (i < projects.size() - 1) {
                buf.append("|");
            }
        }
        return buf.toString();
    }

    private String getExistRepositories(List<GitRepository> repos) {
        if (repos.size() == 0) {
            return null;
        }

        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < repos.size(); i++) {
            GitRepository repo = repos.get(i);
            // Names are quoted so dots and hyphens in them match literally.
            buf.append(Pattern.quote(repo.getName()));
            if (i < repos.size() - 1) {
                buf.append("|");
            }
        }

        return buf.toString();
    }


}
