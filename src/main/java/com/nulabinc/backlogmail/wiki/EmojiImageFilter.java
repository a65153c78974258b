/*
 * Replaces emoji characters in the text with image tags. The text is first converted with
 * EmojiUtil.convert2docomo. Then every occurrence of each EmojiConverter.EMOJI entry is swapped
 * for that entry's tag, built from the asset base path.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.util.EmojiUtil;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

import org.apache.commons.lang3.StringUtils;

public final class EmojiImageFilter implements Filter {

    @Override
    public CharSequence render(CharSequence text, FilterContext filterContext) {
        String result = text.toString();
        BacklogFilterContext ctx = (BacklogFilterContext) filterContext;
        result = EmojiUtil.convert2docomo(result);

        for (EmojiConverter s : EmojiConverter.EMOJI) {
            if (result.indexOf(s.getEmoji()) != -1) {
                // The + "" turns the emoji value into a String for StringUtils.replace, which
                // replaces every occurrence, not just the first.
                result = StringUtils.replace(result, s.getEmoji() + "", s.getImageTag(ctx.getAssetBasePath()));
            }
        }

        return result;
    }
}
