/*
 * Stand-in for the outside diff library's ChangeDelta (not served by any registry here).
 */
package org.suigeneris.jrcs.diff;

public class ChangeDelta extends Delta {

    public ChangeDelta(Chunk original, Chunk revised) {
        super(original, revised);
    }

    @Override
    public void accept(RevisionVisitor visitor) {
        visitor.visit(this);
    }
}
