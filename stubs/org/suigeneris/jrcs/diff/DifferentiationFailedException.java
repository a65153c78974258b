/*
 * Stand-in for the outside diff library's DifferentiationFailedException (not served by any
 * registry here): the diff could not be computed.
 */
package org.suigeneris.jrcs.diff;

public class DifferentiationFailedException extends Exception {

    public DifferentiationFailedException(String message) {
        super(message);
    }
}
