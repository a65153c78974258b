/*
 * Builds a link node to a Git commit page at basePath/git/projectKey/repository/commit/hash under
 * the current project. Its link text is the repository name, a colon, and the hash.
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import com.nulabinc.backlogmail.wiki.BacklogFilterContext;

import org.pegdown.ast.ExpLinkNode;
import org.pegdown.ast.Node;
import org.pegdown.ast.TextNode;

public class GitRevisionNode extends ExpLinkNode {

	private static final int GIT_ABBREV_COMMIT_LENGTH = 10;

	public GitRevisionNode(BacklogFilterContext ctx, String repository, String commit) {
		super(
				null,
				url(ctx, repository, commit),
				child(repository, commit)
		);
	}

	private static String url(BacklogFilterContext ctx, String repository, String commit) {
		return ctx.getBasePath()
				+ "/git"
				+ "/" + ctx.getCurrentProjectKey()
				+ "/" + repository
				+ "/commit"
				+ "/" + commit;
	}

	private static Node child(String repository, String commit) {
		final String abbrev;
		// Hashes longer than ten characters are cut to their first ten, so a 40-character hash
		// shows ten; shorter ones stay whole.
		if (commit.length() > GIT_ABBREV_COMMIT_LENGTH) {
			abbrev = commit.substring(0, GIT_ABBREV_COMMIT_LENGTH);
		} else {
			abbrev = commit;
		}
		return new TextNode(repository + ":" + abbrev);
	}

}
