/*
 * Stand-in for the outside diff library's Delta (not served by any registry here): one
 * difference, with the original and the revised chunk (both present, possibly empty).
 */
package org.suigeneris.jrcs.diff;

public abstract class Delta {

    private final Chunk original;
    private final Chunk revised;

    protected Delta(Chunk original, Chunk revised) {
        this.original = original;
        this.revised = revised;
    }

    public Chunk getOriginal() {
        return original;
    }

    public Chunk getRevised() {
        return revised;
    }

    public abstract void accept(RevisionVisitor visitor);
}
