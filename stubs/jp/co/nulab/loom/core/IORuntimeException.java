/*
 * Stand-in for the outside wiki library's IORuntimeException (not served by any registry here):
 * an unchecked wrapper of an IOException.
 */
package jp.co.nulab.loom.core;

import java.io.IOException;

public class IORuntimeException extends RuntimeException {

    public IORuntimeException(IOException cause) {
        super(cause);
    }
}
