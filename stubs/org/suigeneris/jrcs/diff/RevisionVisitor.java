/*
 * Stand-in for the outside diff library's RevisionVisitor (not served by any registry here).
 */
package org.suigeneris.jrcs.diff;

public interface RevisionVisitor {

    void visit(Revision revision);

    void visit(AddDelta delta);

    void visit(ChangeDelta delta);

    void visit(DeleteDelta delta);
}
