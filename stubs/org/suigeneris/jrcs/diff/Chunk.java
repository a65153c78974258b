/*
 * Stand-in for the outside diff library's Chunk (not served by any registry here): a run of lines
 * of one side of a diff, with the 0-based index of its first line.
 */
package org.suigeneris.jrcs.diff;

import java.util.List;

public class Chunk {

    private final int anchor;
    private final List<?> lines;

    public Chunk(int anchor, List<?> lines) {
        this.anchor = anchor;
        this.lines = lines;
    }

    public int anchor() {
        return anchor;
    }

    public List<?> chunk() {
        return lines;
    }
}
