/*
 * Stand-in for the outside wiki library's WikiEngine (not served by any registry here): renders a
 * wiki text to HTML.
 */
package jp.co.nulab.loom.engine;

import jp.co.nulab.loom.filter.FilterContext;

public interface WikiEngine {

    String render(String text, FilterContext filterContext);
}
