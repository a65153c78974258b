/*
 * Renders Backlog notation and Markdown to HTML through TextRenderingService and checks links,
 * macros, escaping, attachment images and checklists. The service reads from an in-memory
 * repository holding one project, PRJ with id 1, so only PRJ keys become /view links and others
 * such as OTHER-3 stay plain text. render() fixes the shared arguments and calls
 * renderForHtmlMail. The attachment test calls service.render directly, adding a flag and an
 * AttachmentImageInfo that points at issue 9.
 */
package com.nulabinc.backlogmail.wiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nulabinc.backlogmail.InMemoryRepository;
import com.nulabinc.backlogmail.domain.model.issue.Attachment;
import com.nulabinc.backlogmail.domain.model.issue.AttachmentImageInfo;
import com.nulabinc.backlogmail.domain.model.issue.AttachmentTarget;
import com.nulabinc.backlogmail.sender.AssetSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TextRenderingServiceTest {

    private static final String URL = "https://demo.example.com";

    private InMemoryRepository repository;
    private TextRenderingService service;

    @BeforeEach
    void setUp() {
        repository = new InMemoryRepository();
        repository.addProject(1, "PRJ");
        // The third AssetSupport argument becomes the path prefix of emoticon images, as the
        // "/assets/images/emoticon" checks show.
        service = new TextRenderingService(repository, new AssetSupport("", "", "/assets"));
    }

    private String render(String rule, String text) {
        return service.renderForHtmlMail(rule, text, 7, URL, 1, "PRJ");
    }

    @Test
    void backlogRule() {
        // One line covers an issue key, a bare URL, an emoticon and a #rev macro. The raw "&" and
        // "<b>" must come out entity-escaped, not as markup.
        String html = render("backlog", "See PRJ-12 at https://example.org/a (^^) #rev(42) & <b>");
        assertTrue(html.contains("<a href=\"" + URL + "/view/PRJ-12\""), html);
        assertTrue(html.contains("<a href=\"https://example.org/a\">https://example.org/a</a>"), html);
        assertTrue(html.contains("/assets/images/emoticon/smile.png"), html);
        assertTrue(html.contains(URL + "/rev/PRJ/42"), html);
        assertTrue(html.contains("&amp; &lt;b&gt;"), html);
    }

    @Test
    void backlogFiltersKeepEscapesAndLinkOnlyExistingProjects() {
        // OTHER-3's project is not in the repository, so it stays text. The backslash escape
        // leaves a plain "*", and the [[PRJ-1]] brackets are dropped around the link.
        String html = render("backlog", "OTHER-3 \\\\* [[PRJ-1]] #image(https://example.org/i.png) #image(photo.png)");
        assertTrue(html.startsWith("OTHER-3 * "), html);
        assertTrue(html.contains("<a href=\"" + URL + "/view/PRJ-1\""), html);
        assertTrue(html.contains("<img src=\"https://example.org/i.png\" class=\"loom-external-image\" />"), html);
        // without an attachment target the name is left as written
        assertTrue(html.endsWith("#image(photo.png)"), html);
    }

    @Test
    void attachmentImagesAndChecklists() {
        Attachment attachment = new Attachment();
        attachment.setId(55);
        attachment.setName("photo.png");
        // Attachments are keyed by issue id and file name, so "9/photo.png" matches onIssue's
        // issue 9.
        repository.issueAttachments.put("9/photo.png", attachment);
        AttachmentImageInfo onIssue = new AttachmentImageInfo(AttachmentTarget.ISSUE, 9);

        String backlog = service.render("backlog", "#image(photo.png)", 7, URL, 1, "PRJ", false, onIssue);
        // An image name found on the issue becomes a ViewAttachmentImage link by attachment id
        // (55), with nothing else around it.
        assertEquals("<img src=\"" + URL + "/ViewAttachmentImage.action?attachmentId=55\" />", backlog);
        // two tags on a line are two images, and two attachment links
        backlog = service.render("backlog", "#image(photo.png) #image(photo.png) #attach(a.txt:1) #attach(b.txt:2)", 7, URL, 1, "PRJ", false, onIssue);
        // Splitting on the id gives one more piece than matches, so two images give length 3 and
        // the check subtracts 1.
        assertEquals(2, backlog.split("attachmentId=55").length - 1, backlog);
        assertTrue(backlog.endsWith("/1/a.txt\">a.txt</a> <a href=\"" + URL + "/downloadWikiAttachment/2/b.txt\">b.txt</a>"), backlog);

        // The trailing true switches on checklist rendering for "- [x]" and "- [ ]" items.
        String markdown = service.render("markdown", "![photo][photo.png]\n\n- [x] done\n- list\n    - [ ] todo", 7, URL, 1, "PRJ", true, onIssue);
        assertTrue(markdown.contains("src=\"" + URL + "/ViewAttachmentImage.action?attachmentId=55\""), markdown);
        assertTrue(markdown.contains("<li class=\"checklist checklist-checked\"><div class=\"checklist-content\"><input type=\"checkbox\" class=\"checklist-item\" data-index=\"0\" disabled=\"disabled\" checked=\"checked\" />done</div></li>"), markdown);
        // the nested item is counted once, though its plain parent item prints it twice
        assertTrue(markdown.contains("checklist-unchecked\"><div class=\"checklist-content\"><input type=\"checkbox\" class=\"checklist-item\" data-index=\"1\""), markdown);
    }

    @Test
    void markdownRule() {
        // A single document exercises the table of contents, a heading, a Cacoo macro, #rev macros
        // in three positions and a git commit macro in two lengths. It also has issue keys, a URL,
        // an emoticon and a code fence whose language text holds quote and tag characters.
        String html = render("markdown", "[toc]\n\n# Title\n\n#cacoo(path=/diagrams/abc,width=500,frame)\n\n#rev(12) fixed it\n"
            + "#rev(app:0123456789abc)\n\n- #rev(7) done\n\nSee PRJ-12 and OTHER-3 at https://example.org/a :smile: #rev(42) #rev(app:0123456789abcdef)\n\n```js\"><b>x\nvar a;\n```");
        assertTrue(html.startsWith("<div class=\"markdown-body\">"), html);
        assertTrue(html.contains("<ul class=\"loom-table-of-content\"><li><a href=\"#loom-header-1\">Title</a></li></ul>"), html);
        // a macro at a line start is no heading: its line is a paragraph holding the macro's node
        assertEquals(1, html.split("<h1").length - 1, html);
        assertTrue(html.contains("<p><iframe src=\"https://cacoo.com/diagrams/abc?w=500&amp;"), html);
        assertTrue(html.contains("<p><a href=\"" + URL + "/rev/PRJ/12\">r12</a> fixed it</p>"), html);
        // Whatever the hash length, the commit link shows the repository and the first ten hex
        // characters.
        assertTrue(html.contains("<p><a href=\"" + URL + "/git/PRJ/app/commit/0123456789abc\">app:0123456789</a></p>"), html);
        assertTrue(html.contains("<li><a href=\"" + URL + "/rev/PRJ/7\">r7</a> done</li>"), html);
        assertTrue(html.contains("<a href=\"" + URL + "/view/PRJ-12\""), html);
        assertTrue(html.contains("OTHER-3"), html);
        assertTrue(!html.contains("/view/OTHER-3"), html);
        assertTrue(html.contains("href=\"https://example.org/a\""), html);
        assertTrue(html.contains("/assets/images/emoticon/smile.png"), html);
        assertTrue(html.contains(URL + "/rev/PRJ/42"), html);
        assertTrue(html.contains(URL + "/git/PRJ/app/commit/0123456789abcdef\">app:0123456789"), html);
        // The fence's language text is HTML-escaped into the pre element's class, so it cannot
        // close the attribute or open a tag.
        assertTrue(html.contains("<pre class=\"loom_code prettyprint lang-js&quot;&gt;&lt;b&gt;x\"><code>var a;"), html);
    }
}
