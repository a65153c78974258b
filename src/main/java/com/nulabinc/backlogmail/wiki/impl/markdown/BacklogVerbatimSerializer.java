package com.nulabinc.backlogmail.wiki.impl.markdown;

import org.apache.commons.lang3.StringEscapeUtils;
import org.parboiled.common.StringUtils;
import org.pegdown.Printer;
import org.pegdown.VerbatimSerializer;
import org.pegdown.ast.VerbatimNode;

/**
 * Serializes verbatim code by wrapping it in <pre/> and <code/> tags.
 * If the AST node has a type, it is output as a 'lang-' prefixed css class on the <pre/> tag
 * to support the Google prettify javascript library.
 */
public class BacklogVerbatimSerializer implements VerbatimSerializer {
	public static final VerbatimSerializer INSTANCE = new BacklogVerbatimSerializer();

	public void serialize(VerbatimNode node, Printer printer) {
		printer.println().print("<pre class=\"loom_code prettyprint");
		// The type is trimmed and HTML-escaped before it goes into the class attribute, so "
		// java " gives "lang-java".
		if (!StringUtils.isEmpty(node.getType())) {
			printer.print(" lang-").print(StringEscapeUtils.escapeHtml4(node.getType().trim()));
		}
		printer.print("\"><code");
		printer.print(">");
		String text = node.getText();
		// Each leading newline is printed as <br/> and removed; only the remaining text is
		// HTML-encoded.
		while(!text.isEmpty() && text.charAt(0) == '\n') {
			printer.print("<br/>");
			text = text.substring(1);
		}
		printer.printEncoded(text);
		printer.print("</code></pre>");
	}
}
