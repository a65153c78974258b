/*
 * Keeps the text formatting rule name and the file extensions for a rendering engine. Subclasses
 * fill both through the protected setters, and the getters return null until they do.
 */
package com.nulabinc.backlogmail.wiki.impl;

import com.nulabinc.backlogmail.wiki.TextRenderingEngine;

import java.util.Collection;

/**
 * Holds the rule name and file extensions that each engine sets in its constructor.
 */
public abstract class AbstractTextRenderingEngine implements TextRenderingEngine {

	private String textFormattingRule;

	private Collection<String> extensions;

	@Override
	public String getTextFormattingRule() {
		return textFormattingRule;
	}

	protected void setTextFormattingRule(String textFormattingRule) {
		this.textFormattingRule = textFormattingRule;
	}

	@Override
	public Collection<String> getExtensions() {
		// Returns the stored collection itself.
		return extensions;
	}

	protected void setExtensions(Collection<String> extensions) {
		this.extensions = extensions;
	}
}
