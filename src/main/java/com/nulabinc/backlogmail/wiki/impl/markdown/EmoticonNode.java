/*
 * Renders an emoticon as an inline image tag. It uses the first EmoticonConverter entry whose
 * plain string equals the text exactly, with the context's asset base path. When nothing matches,
 * the result is an empty string.
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import com.nulabinc.backlogmail.wiki.BacklogFilterContext;
import com.nulabinc.backlogmail.wiki.EmoticonConverter;

import org.pegdown.ast.InlineHtmlNode;

public class EmoticonNode extends InlineHtmlNode {

	public EmoticonNode(BacklogFilterContext ctx, String text) {
		super(toHtml(ctx, text));
	}

	private static String toHtml(BacklogFilterContext ctx, String text) {
		for (EmoticonConverter emoticon : EmoticonConverter.EMOTICONS) {
			if (emoticon.getPlainEmoticonString().equals(text)) {
				return emoticon.getImageTag(ctx.getAssetBasePath());
			}
		}
		return "";
	}

}
