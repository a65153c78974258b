/*
 * Stand-in for the outside wiki library's Filter (not served by any registry here): one step of
 * the wiki engine that rewrites the text.
 */
package jp.co.nulab.loom.filter;

public interface Filter {

    CharSequence render(CharSequence text, FilterContext filterContext);
}
