/*
 * Turns one markdown string into HTML. It parses with the stored context, then prints the tree
 * with a serializer built for that call.
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.wiki.BacklogFilterContext;

import java.util.Collections;

import org.pegdown.VerbatimSerializer;
import org.pegdown.ast.RootNode;

/**
 * Parses markdown with the project's parser and prints it with MarkdownToHtmlSerializer.
 */
public class MarkdownProcessor {

	private final MarkdownParser parser;

	private final BacklogFilterContext backlogFilterContext;

	private final RepositoryFacade repositoryFacade;

	public MarkdownProcessor(MarkdownParser parser, BacklogFilterContext backlogFilterContext, RepositoryFacade repositoryFacade) {
		this.parser = parser;
		this.backlogFilterContext = backlogFilterContext;
		this.repositoryFacade = repositoryFacade;
	}

	public String markdownToHtml(String markdown) {
		// Two trailing newlines close the last block, as pegdown's own processor does.
		RootNode root = parser.parse(backlogFilterContext, (markdown + "\n\n").toCharArray());
		// A new serializer is built on each call. pegdown's default verbatim key is mapped to
		// BacklogVerbatimSerializer, so code blocks without a matching language are printed by it
		// instead of pegdown's default.
		MarkdownToHtmlSerializer serializer = new MarkdownToHtmlSerializer(backlogFilterContext,
				Collections.singletonMap(VerbatimSerializer.DEFAULT, BacklogVerbatimSerializer.INSTANCE), repositoryFacade);
		return serializer.toHtml(root);
	}
}
