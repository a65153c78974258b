/*
 * Hands a caught Throwable, the name of the failing method, the affected space and its URL to the
 * code that writes the error notice. Nothing is computed here.
 */
package com.nulabinc.backlogmail.arguments;

import com.nulabinc.backlogmail.domain.model.space.Space;

/**
 * Holds the error, and the method it came from, for the error notice mail.
 */
public final class ErrorNoticeMailArguments {

    private final Space space;
    /**
     * Kept as the Throwable object itself, so its message, cause and stack trace are still there
     * for the reader.
     */
    private final Throwable t;
    private final String method;
    private final String spaceUrl;

    public ErrorNoticeMailArguments(Space space, Throwable t, String method, String spaceUrl) {
        this.space = space;
        this.t = t;
        this.method = method;
        this.spaceUrl = spaceUrl;
    }

    public Space getSpace() {
        return space;
    }

    public Throwable getT() {
        return t;
    }

    public String getMethod() {
        return method;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }
}
