/*
 * Null-tolerant helpers that return a lowercase file extension or split a "/"-separated path into
 * segments.
 */
package com.nulabinc.backlogmail.util;

import org.apache.commons.lang3.StringUtils;

public class PathUtil {

    public static final String getExtension(String fileName) {
        if (fileName == null)
            return null;
        int pos = fileName.lastIndexOf('.');
        if (pos == -1)
            return null;
        // lastIndexOf takes the last dot, so "a.tar.GZ" gives "gz", and a name ending in "." gives
        // "".
        return fileName.substring(pos + 1).toLowerCase();
    }

    public static final String[] splitPath(String fullPath) {
        if (fullPath == null)
            return null;
        // StringUtils.split drops empty tokens, so "/a//b/" gives ["a", "b"].
        return StringUtils.split(fullPath, '/');
    }

    public static final String getName(String path) {
        if (path == null) {
            return path;
        }
        String[] splited = splitPath(path);
        if (splited.length == 0) {
            // A path made only of slashes, such as "/", has no segments and is returned as given.
            return path;
        }
        return splited[splited.length - 1];
    }

    private PathUtil() {
        /* do nothing */
    }

}
