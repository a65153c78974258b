/*
 * Renders a pegdown Markdown tree to HTML, with extra handling for headers, checklists,
 * attachments and links. toHtml first numbers every header in document order, so headers get ids
 * and a contents node can print a nested table of contents that points at them. The visit
 * overloads then do three jobs: they turn strikethrough into del, they resolve reference images
 * and links that have no defined reference into attachment or temporary-upload URLs, and they
 * render "[ ] "/"[x] " list items as indexed checkboxes. The nested link renderer builds every
 * link: it turns wiki links into issue, pull request or wiki page links, marks links that leave
 * the base path as external, and escapes ampersands in hrefs. Project lists and wiki page names
 * are cached as parameters on the shared filter context.
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import com.nulabinc.backlogmail.domain.model.Identity;
import com.nulabinc.backlogmail.domain.model.issue.AttachmentImageInfo;
import com.nulabinc.backlogmail.domain.model.issue.AttachmentTarget;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.util.EncodeUtil;
import com.nulabinc.backlogmail.wiki.BacklogFilterContext;
import com.nulabinc.backlogmail.wiki.UploadSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.pegdown.LinkRenderer;
import org.pegdown.ToHtmlSerializer;
import org.pegdown.VerbatimSerializer;
import org.pegdown.ast.AutoLinkNode;
import org.pegdown.ast.CodeNode;
import org.pegdown.ast.ExpImageNode;
import org.pegdown.ast.ExpLinkNode;
import org.pegdown.ast.HeaderNode;
import org.pegdown.ast.ListItemNode;
import org.pegdown.ast.MailLinkNode;
import org.pegdown.ast.Node;
import org.pegdown.ast.RefImageNode;
import org.pegdown.ast.RefLinkNode;
import org.pegdown.ast.ReferenceNode;
import org.pegdown.ast.RootNode;
import org.pegdown.ast.SpecialTextNode;
import org.pegdown.ast.StrongEmphSuperNode;
import org.pegdown.ast.TextNode;
import org.pegdown.ast.WikiLinkNode;

public class MarkdownToHtmlSerializer extends ToHtmlSerializer {
    /**
     * Must match the whole wiki link text, such as "ABC-12": uppercase letters, digits or
     * underscores, a dash, then a number with no leading zero. So "ABC-0" and "abc-12" do not
     * match.
     */
    private static final Pattern ISSUE_KEY_PATTERN = Pattern.compile("([A-Z0-9\\_]+)-([1-9][0-9]*)");
    /**
     * Matches "PROJECT/repo#number": for example "ABC/my-repo.git#7" gives the groups "ABC",
     * "my-repo.git" and "7". The repository part also allows lowercase letters, dots and dashes.
     */
    private static final Pattern PULL_REQUEST_KEY_PATTERN = Pattern.compile("([A-Z0-9_]+)/([A-Za-z0-9_\\-\\.]+)#([1-9][0-9]*)");

    private final BacklogFilterContext backlogFilterContext;
    private final RepositoryFacade repositoryFacade;
    /**
     * Header numbers as strings, keyed by node in document order, rebuilt on each toHtml call
     * before any output is printed.
     */
    private Map<HeaderNode, String> headerMap;
    /**
     * Running data-index for checklist checkboxes; toHtml does not reset it, so it keeps counting
     * across calls on the same instance.
     */
    private int checklistCurrentIndex = 0;

    public MarkdownToHtmlSerializer(BacklogFilterContext backlogFilterContext,
                                    Map<String, VerbatimSerializer> verbatimSerializers, RepositoryFacade repositoryFacade) {
        // The link renderer gets the same context and facade, so its project and wiki lookups
        // share the context's cached parameters.
        super(new BacklogLinkRenderer(backlogFilterContext, repositoryFacade), verbatimSerializers);
        this.backlogFilterContext = backlogFilterContext;
        this.repositoryFacade = repositoryFacade;
    }

    @Override
    public String toHtml(RootNode astRoot) {
        // The headers are collected up front so that a contents node can list headers that appear
        // after it in the document.
        headerMap = collectHeaderNodes(astRoot, new LinkedHashMap<>());
        return super.toHtml(astRoot);
    }

    /**
     * Walks the tree depth first and numbers headers by the current map size, so the first header
     * found is "1" and the second is "2". Children of a header are not searched, so a header
     * nested inside another is never numbered.
     */
    private Map<HeaderNode, String> collectHeaderNodes(Node node, Map<HeaderNode, String> headerMap) {
        if (node instanceof HeaderNode) {
            headerMap.put((HeaderNode) node, String.valueOf(headerMap.size() + 1));
        } else {
            List<Node> children = node.getChildren();
            if (children != null) {
                for (Node child : children) {
                    collectHeaderNodes(child, headerMap);
                }
            }
        }
        return headerMap;
    }

    @Override
    public void visit(Node node) {
        // ContentsNode is not a pegdown type, so it arrives through this generic visit and is
        // expanded into the table of contents here.
        if (node instanceof ContentsNode) {
            printContents();
        } else {
            super.visit(node);
        }
    }

    @Override
    public void visit(StrongEmphSuperNode node) {
        // Only a closed "~~" run becomes del; an unclosed run or any other marker falls back to
        // pegdown's emphasis handling.
        if (node.isClosed()) {
            if ("~~".equals(node.getChars())) {
                printTag(node, "del");
                return;
            }
        }
        super.visit(node);
    }

    /**
     * Opens one ul for each level step up before an entry and closes one for each level step down
     * after it. After each entry, exactly that header's level of ul tags are open. Example with
     * levels 1,2,2,1: open one and print li, open one and print li, print li and close one, then
     * print li and close one, which leaves the lists balanced.
     */
    private void printContents() {
        List<Map.Entry<HeaderNode, String>> entries = new ArrayList<>(headerMap.entrySet());
        int lastLevel = 0;
        for (int i = 0; i < entries.size(); i++) {
            Map.Entry<HeaderNode, String> entry = entries.get(i);
            HeaderNode header = entry.getKey();
            int levelDiffFromBefore = header.getLevel() - lastLevel;
            if (levelDiffFromBefore > 0) {
                for (int j = 0; j < levelDiffFromBefore; j++) {
                    printer.print("<ul class=\"loom-table-of-content\">");
                }
            }
            printer.print("<li>");
            printer.print("<a");
            printAttribute("href", "#loom-header-" + entry.getValue());
            printer.print(">");
            // Only direct text children go into the entry: special text is HTML-escaped and plain
            // text is printed as is. Other children, such as emphasis, contribute nothing.
            for (Node node : header.getChildren()) {
                if (node instanceof SpecialTextNode) {
                    printer.print(StringEscapeUtils.escapeHtml4(((SpecialTextNode) node).getText()));
                } else if (node instanceof TextNode) {
                    printer.print(((TextNode) node).getText());
                }
            }
            printer.print("</a>");
            printer.print("</li>");
            lastLevel = header.getLevel();
            int levelDiffToAfter = 0;
            if (i < entries.size() - 1) {
                Map.Entry<HeaderNode, String> nextEntry = entries.get(i + 1);
                HeaderNode nextHeader = nextEntry.getKey();
                int nextLevel = nextHeader.getLevel();
                levelDiffToAfter = lastLevel - nextLevel;
            } else {
                // After the last header, lastLevel tags are still open, so closing that many
                // balances the output.
                levelDiffToAfter = lastLevel;
            }
            if (levelDiffToAfter > 0) {
                for (int j = 0; j < levelDiffToAfter; j++) {
                    printer.print("</ul>");
                }
            }
        }
    }

    public void visit(HeaderNode node) {
        String tag = "h" + node.getLevel();
        printer.print('<').print(tag);
        // The id matches the href printed by printContents; for example, the second header gets id
        // "loom-header-2".
        printAttribute("id", "loom-header-" + headerMap.get(node));
        printer.print('>');
        visitChildren(node);
        printer.print('<').print('/').print(tag).print('>');
    }

    /**
     * The value is printed without any escaping.
     */
    private void printAttribute(String name, String value) {
        printer.print(' ').print(name).print('=').print('"').print(value).print('"');
    }

    @Override
    public void visit(RefImageNode node) {
        String text = printChildrenToString(node);
        // With an explicit reference key, such as ![alt][5], the key is "5"; without one, the alt
        // text serves as the key.
        String key = (node.referenceKey != null) ? printChildrenToString(node.referenceKey) : text;
        ReferenceNode refNode = references.get(normalize(key));
        // Only images whose key has no matching reference definition are resolved against
        // attachments; images with a defined reference render normally.
        if (refNode == null) {
            AttachmentImageInfo imgInfo = backlogFilterContext.getAttachmentImageInfo();
            // A numeric key is taken as an attachment id. For example, key "12" gives the base
            // path, the target's image action name and "?attachmentId=12".
            if (StringUtils.isNumeric(key)) {
                if (imgInfo != null) {
                    String url = backlogFilterContext.getBasePath() + "/" + imgInfo.target.getImageActionName() + "?attachmentId=" + key;
                    ExpImageNode expImageNode = new ExpImageNode(text, url, new TextNode(text));
                    // The built URL goes through the ordinary expanded-image visit, so the image
                    // is printed the same way as an inline image.
                    this.visit(expImageNode);
                    return;
                }
            } else {
                // A non-numeric key is treated as a file name. It is looked up first among the
                // target's saved attachments, then among temporary uploads of the current session.
                // If neither finds it, the node falls through to pegdown.
                if (imgInfo != null) {
                    Identity att = null;
                    // Without a target id nothing is looked up, so att stays null and only the
                    // upload-session path remains.
                    if (imgInfo.targetId != null) {
                        if (imgInfo.target == AttachmentTarget.ISSUE) {
                            att = repositoryFacade.findByIssueIdAndName(imgInfo.targetId, key);
                        } else if (imgInfo.target == AttachmentTarget.WIKI) {
                            att = repositoryFacade.findByPageIdAndName(imgInfo.targetId, key);
                        } else if (imgInfo.target == AttachmentTarget.PULL_REQUEST) {
                            att = repositoryFacade.findByPullRequestIdAndName(imgInfo.targetId, key);
                        }
                    }
                    if (att != null) {
                        String url = backlogFilterContext.getBasePath() + "/" + imgInfo.target.getImageActionName() + "?attachmentId=" + att.getId();
                        ExpImageNode expImageNode = new ExpImageNode(text, url, new TextNode(text));
                        this.visit(expImageNode);
                        return;
                    } else {
                        String token = imgInfo.uploadSessionToken;
                        // Temporary uploads are searched only when an upload session token exists;
                        // the token is added to the URL next to the temporary file id.
                        if (StringUtils.isNotEmpty(token)) {
                            UploadSupport us = backlogFilterContext.getUploadSupport();
                            UploadSupport.TmpFile tmpFile = us.getTmpFileByName(key);
                            if (tmpFile != null) {
                                String url = backlogFilterContext.getBasePath() + "/" + imgInfo.target.getImageActionName()
                                    + "?tmpId=" + tmpFile.getId() + "&uploadSessionToken=" + token;
                                ExpImageNode expImageNode = new ExpImageNode(text, url, new TextNode(text));
                                this.visit(expImageNode);
                                return;
                            }
                        }
                    }
                }
            }
        }
        super.visit(node);
    }

    @Override
    public void visit(RefLinkNode node) {
        String text = printChildrenToString(node);
        String key = (node.referenceKey != null) ? printChildrenToString(node.referenceKey) : text;
        ReferenceNode refNode = references.get(normalize(key));
        if (refNode == null) {
            AttachmentImageInfo attachmentImageInfo = backlogFilterContext.getAttachmentImageInfo();
            // A numeric key with a known target becomes a download link, with the link text
            // URL-encoded into the path. For example, key "3" and text "a b.txt" give the base
            // path, the download action name, "/3/" and the encoded file name.
            if ((StringUtils.isNumeric(key))
                    && (attachmentImageInfo != null)
                    && (attachmentImageInfo.target != null)) {
                String url = backlogFilterContext.getBasePath() + "/" +
                        attachmentImageInfo.target.getDownloadActionName() +
                        "/" + key + "/" + EncodeUtil.encodeUrl(text);
                ExpLinkNode expLinkNode = new ExpLinkNode(text, url, new TextNode(text));
                this.visit(expLinkNode);
                return;
            }
        }

        super.visit(node);
    }

    public void visit(CodeNode node) {
        // printEncoded escapes the code text, and the class lets styles target inline code
        // separately from code blocks.
        printer.print('<').print("code").print(" class=\"loom_inner_code\">").printEncoded(node.getText());
        printer.print('<').print('/').print("code").print('>');
    }

    @Override
    protected void printImageTag(LinkRenderer.Rendering rendering) {
        // Only plain http image URLs are rewritten, to the base path plus "/proxy/" plus the full
        // original URL; https and relative URLs are left unchanged. The original attributes are
        // copied onto the new rendering.
        if (StringUtils.startsWith(rendering.href, "http://")) {
            String newUrl = backlogFilterContext.getBasePath() + "/proxy/" + rendering.href;
            LinkRenderer.Rendering proxied = new LinkRenderer.Rendering(newUrl, rendering.text);
            proxied.attributes.addAll(rendering.attributes);
            super.printImageTag(proxied);
        } else {
            super.printImageTag(rendering);
        }
    }

    /**
     * Nesting depth of the list items currently being visited; the finally block keeps it balanced
     * even if rendering throws.
     */
    private int listItemDepth = 0;

    /**
     * List items nested deeper than this are always rendered as ordinary items, never as
     * checkboxes.
     */
    private static final int MAX_CHECKLIST_DEPTH = 5;

    @Override
    public void visit(ListItemNode node) {
        try {
            listItemDepth++;
            if (!backlogFilterContext.getChecklistEnabled() || listItemDepth > MAX_CHECKLIST_DEPTH) {
                super.visit(node);
            } else {
                // Rendering the children to a string may itself visit nested checklist items and
                // advance the index, so the value is saved first.
                int indexBeforeChildren = checklistCurrentIndex;
                String text = printChildrenToString(node);
                // The marker is checked on the rendered content of the item, which must begin with
                // exactly "[ ] " or "[x] "; an uppercase "[X] " does not qualify.
                if (!text.startsWith("[ ] ") && !text.startsWith("[x] ")) {
                    // The children are printed again below, so their checklist items count once.
                    checklistCurrentIndex = indexBeforeChildren;
                    super.visit(node);
                } else {
                    boolean checked = text.startsWith("[x] ");
                    String className = "checklist-" + (checked ? "checked" : "unchecked");
                    printer.println();
                    printer.print("<li class=\"checklist " + className + "\">");

                    printer.print("<div class=\"checklist-content\">");
                    printer.print("<input type=\"checkbox\" class=\"checklist-item\" "
                            + "data-index=\"" + checklistCurrentIndex + "\" disabled=\"disabled\" ");
                    if (checked) {
                        printer.print("checked=\"checked\" ");
                    }
                    printer.print("/>");
                    // Drops the four-character marker, so "[ ] buy milk" prints "buy milk" after
                    // the checkbox.
                    printer.print(text.substring(4));
                    printer.print("</div>");

                    printer.print("</li>");
                    checklistCurrentIndex++;
                }
            }
        } finally {
            listItemDepth--;
        }
    }

    /**
     * Builds the href, text and attributes for each kind of link. Every rendering except mail
     * links passes through the external-link check and ampersand escaping.
     */
    static class BacklogLinkRenderer extends LinkRenderer {
        private final BacklogFilterContext backlogFilterContext;
        private final RepositoryFacade repositoryFacade;

        BacklogLinkRenderer(BacklogFilterContext backlogFilterContext, RepositoryFacade repositoryFacade) {
            this.backlogFilterContext = backlogFilterContext;
            this.repositoryFacade = repositoryFacade;
        }

        /**
         * The project list is fetched once and stored on the context under "existProjects", so
         * later calls with the same context reuse it. A null result is stored as null, so the list
         * is fetched again on the next call.
         */
        boolean existsProject(String projectKey) {
            List<Project> projects = (List<Project>)backlogFilterContext.getParam("existProjects");
            if (projects == null) {
                projects = repositoryFacade.getProjects(backlogFilterContext.getSpaceId());
                backlogFilterContext.setParam("existProjects", projects);
            }
            if (projects == null) {
                return false;
            }
            for (Project project: projects) {
                if (project.getKey().equals(projectKey)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Page names are cached per project in the "wikiPageMap" context parameter, keyed by the
         * project id as a string; the facade is asked only the first time a project is seen.
         */
        private boolean existWikiPage(int projectId, String wikiName) {
            Map<String, List<String>> pageMap = (Map<String, List<String>>)backlogFilterContext.getParam("wikiPageMap");
            if (pageMap == null) {
                pageMap = new HashMap<>();
            }
            if (!pageMap.containsKey(String.valueOf(projectId))) {
                List<String> pages = repositoryFacade.getPageNamesByProjectId(projectId);
                pageMap.put(String.valueOf(projectId), pages);
                backlogFilterContext.setParam("wikiPageMap", pageMap);
            }
            // The name must equal a stored page name exactly, including case.
            return pageMap.getOrDefault(String.valueOf(projectId), Collections.emptyList()).contains(wikiName);
        }

        @Override
        public Rendering render(AutoLinkNode node) {
            Rendering rendering = appendAttributeIfExternalLink(node.getText(), super.render(node));
            return replaceAmpersand(rendering);
        }

        public Rendering render(MailLinkNode node) {
            // Mail links are built directly, skipping the external-link check and ampersand
            // escaping.
            return new Rendering("mailto:" + node.getText(), node.getText());
        }

        @Override
        public Rendering render(ExpLinkNode node, String text) {
            Rendering rendering = appendAttributeIfExternalLink(node.url, super.render(node,  text));
            return replaceAmpersand(rendering);
        }

        @Override
        public Rendering render(RefLinkNode node, String url, String title, String text) {
            Rendering rendering = appendAttributeIfExternalLink(url, super.render(node, url, title, text));
            return replaceAmpersand(rendering);
        }

        private Rendering replaceAmpersand(Rendering rendering) {
            Rendering newRendering;
            // For autolinks the visible text is the URL itself, so the text is escaped too;
            // otherwise only the href changes. For example, "a?x=1&y=2" becomes "a?x=1&amp;y=2".
            // Attributes are copied one by one onto the new rendering.
            if (rendering.href.equals(rendering.text)) {
                String href = StringUtils.replace(rendering.href, "&", "&amp;");
                newRendering = new Rendering(href, href);
            } else {
                String href = StringUtils.replace(rendering.href, "&", "&amp;");
                newRendering = new Rendering(href, rendering.text);
            }
            for (Attribute attr : rendering.attributes) {
                newRendering = newRendering.withAttribute(attr);
            }
            return newRendering;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Rendering render(WikiLinkNode node) {
            String text = node.getText();
            // The forms are tried in order: issue key, then pull request key, then wiki page name.
            // A key whose project is not in the space falls through to the next form.
            Matcher matcher = ISSUE_KEY_PATTERN.matcher(text);
            if (matcher.matches()) {
                String projectKey = matcher.group(1);
                if (existsProject(projectKey)) {
                    String issueKey = projectKey + '-' + matcher.group(2);
                    // For example, "ABC-12" links to the base path plus "/view/ABC-12".
                    String url = this.backlogFilterContext.getBasePath() + "/view/" + issueKey;
                    ExpLinkNode expLinkNode = new ExpLinkNode(issueKey, url, new TextNode(issueKey));
                    return render(expLinkNode, text);
                }
            }
            Matcher pullRequestMatcher = PULL_REQUEST_KEY_PATTERN.matcher(text);
            if (pullRequestMatcher.matches()) {
                String projectKey = pullRequestMatcher.group(1);
                if (existsProject(projectKey)) {
                    String repoName = pullRequestMatcher.group(2);
                    String number = pullRequestMatcher.group(3);
                    String key = projectKey + '/' + repoName + '#' + number;
                    // For example, "ABC/repo#7" links to the base path plus
                    // "/git/ABC/repo/pullRequests/7".
                    String url = this.backlogFilterContext.getBasePath() + "/git/" + projectKey + "/" + repoName + "/pullRequests/" + number;
                    ExpLinkNode expLinkNode = new ExpLinkNode(key, url, new TextNode(key));
                    return render(expLinkNode, text);
                }
            }

            // Any other text becomes a link to a wiki page of the current project, with the name
            // URL-encoded. The css value is "deadlink" when no page has that exact name. Without a
            // current project key, pegdown's default wiki link is used.
            if (StringUtils.isNotEmpty(backlogFilterContext.getCurrentProjectKey())) {
                int projectId = backlogFilterContext.getCurrentProjectId();
                String projectKey = backlogFilterContext.getCurrentProjectKey();
                String url = backlogFilterContext.getBasePath() + "/wiki/" + projectKey +"/" + EncodeUtil.encodeUrl(text);
                ExpLinkNode expLinkNode = new ExpLinkNode(text, url, new TextNode(text));
                String css = existWikiPage(projectId, text) ? "" : "deadlink";
                return render(expLinkNode, text, css);
            }
            return super.render(node);
        }

        /**
         * With no base path, only http, https and ftp URLs count as external. With a base path,
         * every URL that does not start with it is external, including relative ones. External
         * links get target _blank and class loom-link-another.
         */
        private Rendering appendAttributeIfExternalLink(String url, Rendering rendering) {
            if (StringUtils.isEmpty(url)) {
                return rendering;
            }
            String basePath = backlogFilterContext.getBasePath();

            if (StringUtils.isEmpty(basePath)) {
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://")) {
                    return appendExternalLinkAttribute(rendering);
                }
                return rendering;
            }
            if (url.startsWith(basePath)) {
                return rendering;
            }
            return appendExternalLinkAttribute(rendering);
        }

        private Rendering appendExternalLinkAttribute(Rendering rendering) {
            return rendering.withAttribute("target", "_blank").withAttribute("class", "loom-link-another");
        }

        /**
         * Used for wiki page links; it applies the same external-link check and ampersand escaping
         * as the two-argument overload.
         */
        public Rendering render(ExpLinkNode node, String text, String css) {
            var rendering = appendAttributeIfExternalLink(node.url, super.render(node,  text));
            if (StringUtils.isNotEmpty(css)) {
                rendering.withAttribute("class", css);
            }
            return replaceAmpersand(rendering);
        }
    }
}
