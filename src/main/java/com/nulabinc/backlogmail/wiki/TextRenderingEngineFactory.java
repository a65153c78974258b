/*
 * Looks up a rendering engine by formatting-rule string and exposes the full rule-to-engine map.
 */
package com.nulabinc.backlogmail.wiki;

import java.util.Map;

public interface TextRenderingEngineFactory {
    TextRenderingEngine getEngine(String textFormattingRule);

    Map<String, TextRenderingEngine> getEngineMap();
}
