/*
 * Velocity escape tool whose xml method returns null for null input and escapes
 * String.valueOf(input) with Commons Lang.
 */
package com.nulabinc.backlogmail.util;

import org.apache.commons.lang3.StringEscapeUtils;

public class EscapeTool extends org.apache.velocity.tools.generic.EscapeTool {

    public String xml(Object input) {
        if (input == null) {
            return null;
        }
        return StringEscapeUtils.escapeXml(String.valueOf(input));
    }

}
