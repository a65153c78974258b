/*
 * Renders Markdown to HTML wrapped in a markdown-body div, under the "markdown" rule for the md
 * and markdown extensions. The constructor sets up one processor factory with the default parsing
 * time limit. That factory then builds a new processor on each call. render takes the repository
 * facade from the context, while renderForMail takes it as a separate argument.
 */
package com.nulabinc.backlogmail.wiki.impl;

import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.wiki.BacklogFilterContext;
import com.nulabinc.backlogmail.wiki.impl.markdown.MarkdownProcessor;
import com.nulabinc.backlogmail.wiki.impl.markdown.MarkdownProcessorFactory;

import java.util.Arrays;

import jp.co.nulab.loom.filter.FilterContext;

public class MarkdownTextRenderingEngine extends AbstractTextRenderingEngine {

	private final MarkdownProcessorFactory markdownProcessorFactory;

	public MarkdownTextRenderingEngine() {
		setTextFormattingRule("markdown");
		setExtensions(Arrays.asList("md", "markdown"));
		markdownProcessorFactory = new MarkdownProcessorFactory();
		markdownProcessorFactory.setMaxParsingTimeInMillis(MarkdownProcessorFactory.DEFAULT_MAX_PARSING_TIME);
	}

	@Override
	public String render(final String text, final FilterContext ctx) {
		// Null or empty input is returned unchanged, without the wrapping div.
		if (text == null || text.length() == 0) {
			return text;
		}
		// Any context that is not a BacklogFilterContext makes this cast throw ClassCastException.
		final BacklogFilterContext backlogFilterContext = (BacklogFilterContext) ctx;
		final MarkdownProcessor markdownProcessor =
				markdownProcessorFactory.create(
						backlogFilterContext,
						backlogFilterContext.getRepositoryFacade());
		final String html = markdownProcessor.markdownToHtml(text);
		return "<div class=\"markdown-body\">" + html + "</div>";
	}

	public String renderForMail(final String text, final BacklogFilterContext backlogFilterContext, final RepositoryFacade repositoryFacade) {
		if (text == null || text.length() == 0) {
			return text;
		}
		final MarkdownProcessor markdownProcessor =
				markdownProcessorFactory.create(
						backlogFilterContext,
						repositoryFacade);
		final String html = markdownProcessor.markdownToHtml(text);
		return "<div class=\"markdown-body\">" + html + "</div>";
	}

}
