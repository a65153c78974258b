/*
 * Renders text under the "backlog" formatting rule, registered for the blg and backlog file
 * extensions. Each call casts the context to BacklogFilterContext, so any other context type
 * throws ClassCastException. It then builds a new BasicWikiEngine from that context's repository
 * facade.
 */
package com.nulabinc.backlogmail.wiki.impl;

import com.nulabinc.backlogmail.wiki.BacklogFilterContext;
import com.nulabinc.backlogmail.wiki.BasicWikiEngine;

import java.util.Arrays;

import jp.co.nulab.loom.engine.WikiEngine;
import jp.co.nulab.loom.filter.FilterContext;

public class BacklogTextRenderingEngine extends
		AbstractTextRenderingEngine {

	public BacklogTextRenderingEngine() {
		setTextFormattingRule("backlog");
		setExtensions(Arrays.asList("blg", "backlog"));
	}

	@Override
	public String render(String text, FilterContext ctx) {
		BacklogFilterContext backlogFilterContext = (BacklogFilterContext) ctx;
		WikiEngine wikiEngine = new BasicWikiEngine(backlogFilterContext.getRepositoryFacade());
		return wikiEngine.render(text, ctx);
	}

}
