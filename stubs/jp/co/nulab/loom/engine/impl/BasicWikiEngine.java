/*
 * Stand-in for the outside wiki library's BasicWikiEngine (not served by any registry here): runs
 * its filters in order over the text. It starts with an HtmlEscapeFilter, then a UrlFilter;
 * getFilters() is the live list, so subclasses can insert their own.
 */
package jp.co.nulab.loom.engine.impl;

import java.util.ArrayList;
import java.util.List;

import jp.co.nulab.loom.engine.WikiEngine;
import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;
import jp.co.nulab.loom.filter.impl.HtmlEscapeFilter;
import jp.co.nulab.loom.filter.impl.UrlFilter;

public class BasicWikiEngine implements WikiEngine {

    private final List<Filter> filters = new ArrayList<>();

    public BasicWikiEngine() {
        filters.add(new HtmlEscapeFilter());
        filters.add(new UrlFilter());
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    @Override
    public String render(String text, FilterContext filterContext) {
        CharSequence result = text;
        for (Filter filter : filters) {
            result = filter.render(result, filterContext);
        }
        return result.toString();
    }
}
