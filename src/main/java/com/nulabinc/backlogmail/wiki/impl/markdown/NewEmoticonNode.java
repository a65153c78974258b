/*
 * Inline HTML node that replaces an emoticon written in the converter's syntax with its image tag,
 * built from the context's asset base path. The text must equal an emoticon's full syntax exactly;
 * anything else becomes empty HTML.
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import com.nulabinc.backlogmail.wiki.BacklogFilterContext;
import com.nulabinc.backlogmail.wiki.NewEmoticonConverter;

import org.pegdown.ast.InlineHtmlNode;

public class NewEmoticonNode extends InlineHtmlNode {

    public NewEmoticonNode(BacklogFilterContext ctx, String text) {
        super(toHtml(ctx, text));
    }

    private static String toHtml(BacklogFilterContext ctx, String text) {
        for (String emoticon : NewEmoticonConverter.getAllEmoticons()) {
            String emoticonWithSyntax = NewEmoticonConverter.getEmoticonWithSyntax(emoticon);
            if (emoticonWithSyntax.equals(text)) {
                return NewEmoticonConverter.getImageTag(emoticon, ctx.getAssetBasePath());
            }
        }
        return "";
    }
}
