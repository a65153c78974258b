/*
 * Extends the loom WikiEngine with accessors for a formatting-rule string and a collection of
 * extension strings.
 */
package com.nulabinc.backlogmail.wiki;

import java.util.Collection;

import jp.co.nulab.loom.engine.WikiEngine;

public interface TextRenderingEngine extends WikiEngine {
    String getTextFormattingRule();

    Collection<String> getExtensions();
}
