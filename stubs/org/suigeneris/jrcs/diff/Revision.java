/*
 * Stand-in for the outside diff library's Revision (not served by any registry here): the deltas
 * that turn the original lines into the revised ones, in order.
 */
package org.suigeneris.jrcs.diff;

import java.util.List;

public class Revision {

    private final List<Delta> deltas;

    public Revision(List<Delta> deltas) {
        this.deltas = deltas;
    }

    /** Visits the revision itself, then each delta in order. */
    public void accept(RevisionVisitor visitor) {
        visitor.visit(this);
        for (Delta delta : deltas) {
            delta.accept(visitor);
        }
    }
}
