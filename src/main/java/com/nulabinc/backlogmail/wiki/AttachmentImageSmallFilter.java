/*
 * Handles "#thumbnail(...)" markup with the same argument rules and lookups as
 * AttachmentImageFilter. It reuses the parent's render loop through getPattern() and the
 * overridden render*Html methods. Stored attachments and external images are wrapped in links that
 * open in a new window and carry thumbnail CSS classes, while temporary uploads get a plain img
 * tag.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.domain.model.issue.AttachmentTarget;
import com.nulabinc.backlogmail.sender.RepositoryFacade;

import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 添付された画像を縮小画像展開するフィルタ。
 * 
 */
public class AttachmentImageSmallFilter extends AttachmentImageFilter {

    /** ロガー */
    private static final Log LOG = LogFactory.getLog(AttachmentImageSmallFilter.class);

    private Pattern pattern = Pattern.compile("#thumbnail\\(([0-9]+" + "|" + URL_REGXP + "|" + IMG_REGXP + ")\\)");
    public static final String INTERNAL_IMAGE_CSS_CLASS = "loom-internal-image-thumbnail";
    public static final String EXTERNAL_IMAGE_CSS_CLASS = "loom-external-image-thumbnail";
    private String internalImageCssClass = INTERNAL_IMAGE_CSS_CLASS;

    public AttachmentImageSmallFilter(RepositoryFacade repositoryFacade) {
        super(repositoryFacade);
    }

    /**
     * 内部画像のCSSクラス名を指定する
     * 
     * @param internalImageCssClass
     *            CSSクラス名
     */
    public void setInternalImageCssClass(String internalImageCssClass) {
        this.internalImageCssClass = internalImageCssClass;
    }

    /** 外部画像のCSSクラス名。 */
    private String externalImageCssClass = EXTERNAL_IMAGE_CSS_CLASS;

    /**
     * 外部画像のCSSクラス名を指定する
     * 
     * @param externalImageCssClass
     *            CSSクラス名
     */
    @Override
    public void setExternalImageCssClass(String externalImageCssClass) {
        // The private field set here shadows the parent's protected externalImageCssClass. This
        // setter and renderDirectHtml both use this class's own field, so the parent's value is
        // never read for thumbnails.
        this.externalImageCssClass = externalImageCssClass;
    }

    @Override
    protected Pattern getPattern() {
        return pattern;
    }

    @Override
    protected String renderIdHtml(BacklogFilterContext ctx, AttachmentTarget target, Integer attId) {
        String q = "?attachmentId=" + attId;
        // The link opens the target's full action, while the img loads from its image action; both
        // carry the same attachmentId query.
        String link = ctx.getBasePath() + "/" + target.getActionName() + q;
        String img = ctx.getBasePath() + "/" + target.getImageActionName() + q;
        return "<a href=\"" + link + "\" target=\"_blank\"><img src=\"" + img + "\" class=\"" + internalImageCssClass
                + "\" /></a>";
    }

    @Override
    protected String renderTmpHtml(BacklogFilterContext ctx, AttachmentTarget target, UploadSupport.TmpFile tmpFile,
            String uploadSessionToken) {
        String q = "?tmpId=" + tmpFile.getId() + "&uploadSessionToken=" + uploadSessionToken;
        String img = ctx.getBasePath() + "/" + target.getImageActionName() + q;
        return "<img src=\"" + img + "\" class=\"" + internalImageCssClass + "\" />";
    }

    @Override
    protected String renderDirectHtml(BacklogFilterContext ctx, String url) {
        // As in the parent, "ttps" URLs load directly and others go through "/proxy/". The link
        // itself always points at the original URL with the "h" restored.
        if (url.startsWith("ttps")) {
            return "<a href=\"h" + url + "\" target=\"_blank\"><img src=\"h" + url + "\" class=\"" + externalImageCssClass
                    + "\" /></a>";
        }
        return "<a href=\"h" + url + "\" target=\"_blank\"><img src=\"" + ctx.getBasePath() + "/proxy/h" + url
                + "\" class=\"" + externalImageCssClass + "\" /></a>";
    }

}
