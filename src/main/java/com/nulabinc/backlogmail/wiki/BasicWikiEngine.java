/*
 * Builds the wiki filter chain on top of the parent engine's filters. It adds escape markers
 * around the HTML escaping, then issue, pull request and wiki links, attachment images, thumbnails
 * and attachment links, revision links, emoticons and emoji. Two helpers insert a filter next to
 * an existing one found by its exact class, so a new filter's position relative to the parent's
 * filters is fixed.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.sender.RepositoryFacade;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.impl.HtmlEscapeFilter;
import jp.co.nulab.loom.filter.impl.UrlFilter;

public class BasicWikiEngine extends jp.co.nulab.loom.engine.impl.BasicWikiEngine {
    public BasicWikiEngine(RepositoryFacade repositoryFacade) {
        /* 1. 枠組みの設定 */
        // エスケープ処理
        addAfterFilter(HtmlEscapeFilter.class, new EscapeStartFilter());
        // 2. 各種フィルタの設定
        addFilter(new LinkIssueFilter(repositoryFacade));
        addFilter(new LinkPullRequestFilter(repositoryFacade));
        addFilter(new LinkWikiFilter(repositoryFacade));
        addBeforeFilter(UrlFilter.class, new PreAttachmentImageFilter());
        addFilter(new AttachmentImageFilter(repositoryFacade));
        addFilter(new AttachmentImageSmallFilter(repositoryFacade));
        addFilter(new AttachmentLinkFilter());
        // リビジョンリンク
        addFilter(new LinkSvnRevisionFilter());
        addFilter(new LinkGitRevisionFilter());
        addFilter(new EmoticonImageFilter());
        addFilter(new EmojiImageFilter());
        // エスケープ処理
        addFilter(new EscapeEndFilter());

    }

    /**
     * Throws if no filter of exactly targetClass is registered, so construction fails at once when
     * the parent engine lacks the expected filter.
     */
    public void addAfterFilter(Class<?> targetClass, Filter filter) {
        Filter targetFilter = findFilter(targetClass);
        if (targetFilter == null) {
            throw new RuntimeException("Filter not found : target class=" + targetClass);
        }
        int index = getFilters().indexOf(targetFilter) + 1;
        if (index < getFilters().size()) {
            getFilters().add(index, filter);
        } else {
            getFilters().add(filter);
        }
    }

    public void addBeforeFilter(Class<?> targetClass, Filter filter) {
        Filter targetFilter = findFilter(targetClass);
        if (targetFilter == null) {
            throw new RuntimeException("Filter not found : target class=" + targetClass);
        }
        int index = getFilters().indexOf(targetFilter);
        getFilters().add(index, filter);
    }

    public Filter findFilter(Class<?> targetClass) {
        for (Filter f : getFilters()) {
            // The exact class comparison means subclasses of targetClass do not match, and the
            // first match in list order wins.
            if (f.getClass() == targetClass) {
                return f;
            }
        }
        return null;
    }
}
