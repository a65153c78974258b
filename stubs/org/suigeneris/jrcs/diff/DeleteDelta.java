/*
 * Stand-in for the outside diff library's DeleteDelta (not served by any registry here).
 */
package org.suigeneris.jrcs.diff;

public class DeleteDelta extends Delta {

    public DeleteDelta(Chunk original, Chunk revised) {
        super(original, revised);
    }

    @Override
    public void accept(RevisionVisitor visitor) {
        visitor.visit(this);
    }
}
