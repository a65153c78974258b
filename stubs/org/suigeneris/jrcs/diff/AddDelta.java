/*
 * Stand-in for the outside diff library's AddDelta (not served by any registry here).
 */
package org.suigeneris.jrcs.diff;

public class AddDelta extends Delta {

    public AddDelta(Chunk original, Chunk revised) {
        super(original, revised);
    }

    @Override
    public void accept(RevisionVisitor visitor) {
        visitor.visit(this);
    }
}
