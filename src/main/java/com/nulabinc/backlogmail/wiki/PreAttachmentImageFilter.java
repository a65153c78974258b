package com.nulabinc.backlogmail.wiki;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

public class PreAttachmentImageFilter implements Filter {

    static final String URL_REGXP = "h((ttp|ttps):\\/\\/[0-9a-zA-Z\\+\\-\\.\\$,;:&=%\\?!\\*~@#_\\(\\)\\/]+)";
    private Pattern pattern = Pattern.compile("#((image|thumbnail))\\(h((ttp|ttps):\\/\\/[0-9a-zA-Z\\+\\-\\.\\$,;:&=%\\?!\\*~@#_\\(\\)\\/]+)\\)");

    @Override
    public CharSequence render(CharSequence text, FilterContext filterContext) {
        Matcher m = pattern.matcher(text);
        // $2 is the macro name and $3 the URL without its h.
        String replacement = "#$2($3)";
        return m.replaceAll(replacement);
    }
}
