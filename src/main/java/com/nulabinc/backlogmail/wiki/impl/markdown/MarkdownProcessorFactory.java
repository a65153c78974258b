/*
 * Creates Markdown processors whose parser is generated by Parboiled and bound to a repository
 * facade. Each parser uses the option flags and time limit held by the factory. Setters affect
 * only parsers created afterwards.
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.wiki.BacklogFilterContext;

import org.parboiled.Parboiled;
import org.pegdown.Extensions;

public class MarkdownProcessorFactory {

	public static final long DEFAULT_MAX_PARSING_TIME = 2000;

	private long maxParsingTimeInMillis = DEFAULT_MAX_PARSING_TIME;

	/**
	 * By default this turns on every pegdown extension except SmartyPants and abbreviations, and
	 * adds suppression of all raw HTML.
	 */
	private int options = Extensions.ALL & ~(Extensions.SMARTYPANTS | Extensions.ABBREVIATIONS) | Extensions.SUPPRESS_ALL_HTML;

	public void setOptions(int options) {
		this.options = options;
	}

	public void setMaxParsingTimeInMillis(long maxParsingTimeInMillis) {
		this.maxParsingTimeInMillis = maxParsingTimeInMillis;
	}

	public MarkdownProcessor create(BacklogFilterContext backlogFilterContext, RepositoryFacade repositoryFacade) {
		final MarkdownParser parser = createParser(repositoryFacade);
		return new MarkdownProcessor(parser, backlogFilterContext, repositoryFacade);
	}

	public MarkdownParser createParser(RepositoryFacade repositoryFacade) {
		// A new parser is generated on each call, so no two processors share a parser.
		return Parboiled.createParser(
				MarkdownParser.class, options, maxParsingTimeInMillis, MarkdownParser.DefaultParseRunnerProvider, repositoryFacade);
	}

}
