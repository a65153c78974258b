/*
 * Builds a new pegdown parser on every parse call, with the project's rules added as plugins, and
 * parses one text into a RootNode. The context is stored in a field before parsing because the
 * node-building actions read it. Inline rules are tried in the order given by inlinePluginRules. A
 * rule that does not recognise its text fails and leaves the input to pegdown's own rules.
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.wiki.BacklogFilterContext;
import com.nulabinc.backlogmail.wiki.EmoticonConverter;
import com.nulabinc.backlogmail.wiki.LinkGitRevisionFilter;
import com.nulabinc.backlogmail.wiki.LinkSvnRevisionFilter;
import com.nulabinc.backlogmail.wiki.NewEmoticonConverter;

import java.util.List;
import java.util.regex.Matcher;

import org.parboiled.BaseParser;
import org.parboiled.Parboiled;
import org.parboiled.Rule;
import org.parboiled.matchers.ProxyMatcher;
import org.pegdown.Parser;
import org.pegdown.ast.RootNode;
import org.pegdown.ast.WikiLinkNode;
import org.pegdown.plugins.InlinePluginParser;
import org.pegdown.plugins.PegDownPlugins;

/**
 * Markdown parser: pegdown's own parser with the project's inline forms added as plugin rules.
 * They are "#rev(123)" and "#rev(repo:commit)" revision links, "#cacoo(path=...)" viewers,
 * ":name:" and plain emoticons, issue keys of existing projects and, as blocks, the "[toc]" table
 * of contents and a line that starts with a revision or viewer macro.
 */
public class MarkdownParser extends BaseParser<Object> implements InlinePluginParser {

	public static final Parser.ParseRunnerProvider DefaultParseRunnerProvider = Parser.DefaultParseRunnerProvider;

	private final Integer options;

	private final Long maxParsingTimeInMillis;

	private final Parser.ParseRunnerProvider parseRunnerProvider;

	final RepositoryFacade repositoryFacade;

	BacklogFilterContext backlogFilterContext;

	public MarkdownParser(Integer options, Long maxParsingTimeInMillis, Parser.ParseRunnerProvider parseRunnerProvider,
						  RepositoryFacade repositoryFacade) {
		this.options = options;
		this.maxParsingTimeInMillis = maxParsingTimeInMillis;
		this.parseRunnerProvider = parseRunnerProvider;
		this.repositoryFacade = repositoryFacade;
	}

	/**
	 * The nodes made for this text take their links and image paths from the given context.
	 * pegdown reads "#" at a line start as a heading, so a line that starts with "#rev(" or
	 * "#cacoo(" goes first to pegdown's own paragraph rule or, as in its block rule, to bare
	 * inlines (the text of a tight list item), where the inline rules make the macro.
	 */
	public RootNode parse(BacklogFilterContext backlogFilterContext, char[] source) {
		this.backlogFilterContext = backlogFilterContext;
		// The macro block rule needs a matcher before the parser exists, but the parser needs the
		// plugins first, so this proxy stands in until it is armed below.
		ProxyMatcher paragraph = new ProxyMatcher();
		// The table of contents is tried before the macro line. Making ':' special ends plain text
		// runs at each colon, so the emoticon rules get a chance there.
		PegDownPlugins plugins = PegDownPlugins.builder()
				.withInlinePluginRules(inlinePluginRules())
				.withBlockPluginRules(Contents(), Sequence(Test(FirstOf("#rev(", "#cacoo(")), paragraph))
				.withSpecialChars(':')
				.build();
		Parser parser = Parboiled.createParser(Parser.class, options, maxParsingTimeInMillis, parseRunnerProvider, plugins);
		// The proxy must be armed before parser.parse runs, or the macro block rule has nothing to
		// match with.
		paragraph.arm((org.parboiled.matchers.Matcher) FirstOf(parser.Para(), parser.Inlines()));
		return parser.parse(source);
	}

	@Override
	public Rule[] inlinePluginRules() {
		return new Rule[]{Revision(), CacooViewer(), NewEmoticon(), Emoticon(), IssueKey()};
	}

	public Rule Revision() {
		// Here match() returns the whole inner sequence, with "#rev(" and ")" included, so the
		// filter patterns see the full macro. A ')' or a newline ends the argument.
		return Sequence(Sequence("#rev(", OneOrMore(NoneOf(")\n")), ')'), pushRevision(match()));
	}

	public Rule CacooViewer() {
		// Unlike in Revision, match() follows OneOrMore and so holds only the text between the
		// parentheses; the node is pushed before the closing ')' is matched.
		return Sequence("#cacoo(", OneOrMore(NoneOf(")\n")), push(new CacooViewerNode(match())), ')');
	}

	/**
	 * A line of its own.
	 */
	public Rule Contents() {
		// The match ignores case, so "[TOC]" also works. Trailing spaces or tabs are allowed, but
		// any other text on the line makes the rule fail, e.g. "[toc] intro".
		return Sequence(IgnoreCase("[toc]"), ZeroOrMore(AnyOf(" \t")), FirstOf('\n', EOI), push(new ContentsNode()));
	}

	public Rule NewEmoticon() {
		List<String> emoticons = NewEmoticonConverter.getAllEmoticons();
		Object[] syntaxes = new Object[emoticons.size()];
		for (int i = 0; i < syntaxes.length; i++) {
			syntaxes[i] = NewEmoticonConverter.getEmoticonWithSyntax(emoticons.get(i));
		}
		return Sequence(FirstOf(syntaxes), push(new NewEmoticonNode(backlogFilterContext, match())));
	}

	public Rule Emoticon() {
		// NewEmoticon is tried first, so text that both rules could match becomes a
		// NewEmoticonNode.
		Object[] emoticons = new Object[EmoticonConverter.EMOTICONS.length];
		for (int i = 0; i < emoticons.length; i++) {
			emoticons[i] = EmoticonConverter.EMOTICONS[i].getPlainEmoticonString();
		}
		return Sequence(FirstOf(emoticons), push(new EmoticonNode(backlogFilterContext, match())));
	}

	/**
	 * A key such as "PRJ-12" becomes a wiki link, which the serializer prints as an issue link,
	 * only when its project exists in the space.
	 */
	public Rule IssueKey() {
		// The project part takes upper-case letters, digits and underscores, and the number has no
		// leading zero: "DEMO-12" matches, but "demo-12" and "DEMO-012" do not.
		return Sequence(
				Sequence(OneOrMore(FirstOf(CharRange('A', 'Z'), CharRange('0', '9'), '_')), '-', CharRange('1', '9'), ZeroOrMore(CharRange('0', '9'))),
				pushIssueKey(match()));
	}

	boolean pushRevision(String text) {
		// The svn pattern is tried before the git one. Returning false fails the whole Revision
		// rule, so other rules parse the text.
		Matcher svn = LinkSvnRevisionFilter.pattern.matcher(text);
		if (svn.matches()) {
			return push(new SvnRevisionNode(backlogFilterContext, svn.group(1)));
		}
		Matcher git = LinkGitRevisionFilter.PATTERN.matcher(text);
		if (git.matches()) {
			return push(new GitRevisionNode(backlogFilterContext, git.group(1), git.group(2)));
		}
		return false;
	}

	/**
	 * Uses the serializer's project check, so both share the project list cached in the context.
	 */
	boolean pushIssueKey(String issueKey) {
		// The project key is everything before the last hyphen: "DEMO-12" gives "DEMO".
		String projectKey = issueKey.substring(0, issueKey.lastIndexOf('-'));
		if (new MarkdownToHtmlSerializer.BacklogLinkRenderer(backlogFilterContext, repositoryFacade).existsProject(projectKey)) {
			return push(new WikiLinkNode(issueKey));
		}
		return false;
	}
}
