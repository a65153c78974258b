/*
 * Link node for a revision: revision "42" with base path "/b" and current project key "ABC" links
 * to "/b/rev/ABC/42" and shows "r42".
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import com.nulabinc.backlogmail.wiki.BacklogFilterContext;

import org.pegdown.ast.ExpLinkNode;
import org.pegdown.ast.Node;
import org.pegdown.ast.TextNode;

public class SvnRevisionNode extends ExpLinkNode {

    public SvnRevisionNode(BacklogFilterContext ctx, String revision) {
        super(null, url(ctx, revision), child(revision));
    }

    private static String url(BacklogFilterContext ctx, String revision) {
        return ctx.getBasePath() + "/rev/" + ctx.getCurrentProjectKey() + "/" + revision;
    }

    private static Node child(String revision) {
        return new TextNode("r" + revision);
    }
}
