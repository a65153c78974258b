/*
 * Keeps one static map from formatting-rule name to rendering engine, shared by every instance,
 * and looks engines up by rule. The backlog and markdown engines are added when the class loads.
 */
package com.nulabinc.backlogmail.wiki.impl;

import com.nulabinc.backlogmail.wiki.TextRenderingEngine;
import com.nulabinc.backlogmail.wiki.TextRenderingEngineFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TextRenderingEngineFactoryImpl implements TextRenderingEngineFactory {

	/**
	 * A LinkedHashMap keeps insertion order, so getEngineMap lists engines in the order they were
	 * added; the map itself is returned, not a copy.
	 */
	private static final Map<String, TextRenderingEngine> engineMap =
			new LinkedHashMap<String, TextRenderingEngine>();

	static {
		addEngine(new BacklogTextRenderingEngine());
		addEngine(new MarkdownTextRenderingEngine());
	}

	@Override
	public TextRenderingEngine getEngine(String textFormattingRule) {
		if (textFormattingRule == null) {
			throw new IllegalArgumentException("textFormattingRule must not null");
		}
		TextRenderingEngine engine = engineMap.get(textFormattingRule);
		if (engine == null) {
			throw new IllegalArgumentException(
					"TextRenderingEngine not found for '" + textFormattingRule + "'");
		}
		return engine;
	}

	@Override
	public Map<String, TextRenderingEngine> getEngineMap() {
		return engineMap;
	}


	/**
	 * Keyed by the engine's own rule name, so a later engine with the same rule replaces the
	 * earlier one.
	 */
	public static void addEngine(TextRenderingEngine textRenderingEngine) {
		engineMap.put(textRenderingEngine.getTextFormattingRule(), textRenderingEngine);
	}
}
