/*
 * Stand-in for the outside diff library's Diff (not served by any registry here): computes a line
 * diff with java-diff-utils and gives it as a Revision.
 */
package org.suigeneris.jrcs.diff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;

public final class Diff {

    private Diff() {
    }

    public static Revision diff(Object[] original, Object[] revised) throws DifferentiationFailedException {
        List<Delta> deltas = new ArrayList<>();
        for (AbstractDelta<Object> d : DiffUtils.diff(Arrays.asList(original), Arrays.asList(revised)).getDeltas()) {
            Chunk source = new Chunk(d.getSource().getPosition(), d.getSource().getLines());
            Chunk target = new Chunk(d.getTarget().getPosition(), d.getTarget().getLines());
            switch (d.getType()) {
                case INSERT:
                    deltas.add(new AddDelta(source, target));
                    break;
                case DELETE:
                    deltas.add(new DeleteDelta(source, target));
                    break;
                case CHANGE:
                    deltas.add(new ChangeDelta(source, target));
                    break;
                default:
                    break;
            }
        }
        return new Revision(deltas);
    }

    /** The lines of the text; an empty text has none. */
    public static String[] stringToArray(String text) {
        return text.isEmpty() ? new String[0] : text.split("\r\n|\r|\n");
    }
}
