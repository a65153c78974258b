/*
 * Stand-in for the outside wiki library's HtmlEscapeFilter (not served by any registry here):
 * escapes &, <, > and " so that the text is safe in HTML.
 */
package jp.co.nulab.loom.filter.impl;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

public class HtmlEscapeFilter implements Filter {

    @Override
    public CharSequence render(CharSequence text, FilterContext filterContext) {
        return text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
