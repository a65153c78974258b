/*
 * An empty leaf node that pegdown's visitors handle through their generic node overload.
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import java.util.Collections;
import java.util.List;

import org.pegdown.ast.AbstractNode;
import org.pegdown.ast.Node;
import org.pegdown.ast.Visitor;

/**
 * Marks where the table of contents goes; MarkdownToHtmlSerializer prints it from the headers.
 */
public class ContentsNode extends AbstractNode {

    @Override
    public void accept(Visitor visitor) {
        // The cast selects visit(Node), since the visitor has no overload for this type.
        visitor.visit((Node) this);
    }

    @Override
    public List<Node> getChildren() {
        return Collections.emptyList();
    }
}
