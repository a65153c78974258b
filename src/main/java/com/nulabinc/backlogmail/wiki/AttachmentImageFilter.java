/*
 * Turns "#image(...)" markup in wiki text into img tags. render scans with getPattern() and treats
 * each argument in one of three ways: digits are an attachment ID, an argument matching URL_REGXP
 * is an external image, and anything else is a file name. A file name is looked up first among the
 * target's stored attachments through RepositoryFacade, then among temporary uploads from the
 * context's UploadSupport. Each branch builds its HTML through an overridable render*Html method,
 * so a subclass can change both the pattern and the markup.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.domain.model.Identity;
import com.nulabinc.backlogmail.domain.model.issue.AttachmentImageInfo;
import com.nulabinc.backlogmail.domain.model.issue.AttachmentTarget;
import com.nulabinc.backlogmail.sender.RepositoryFacade;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 添付された画像を展開するフィルタ。
 * 
 */
public class AttachmentImageFilter implements Filter {

    /** ロガー */
    private static final Log LOG = LogFactory.getLog(AttachmentImageFilter.class);

    static final String URL_REGXP = "((ttp|ttps):\\/\\/[0-9a-zA-Z\\+\\-\\.\\$,;:&=%\\?!\\*~@#_\\(\\)\\/]+)";
    /**
     * The lazy match makes the name end at the first lowercase image extension that lets the
     * closing parenthesis match, so "A.PNG" does not fit this alternative.
     */
    static final String IMG_REGXP = ".+?\\.(jpg|gif|png|bmp|jpeg)";
    private static final Pattern pattern = Pattern.compile("#image\\(([0-9]+" + "|" + URL_REGXP + "|" + IMG_REGXP
            + ")\\)");
    public static final String EXTERNAL_IMAGE_CSS_CLASS = "loom-external-image";
    /** 外部画像のCSSクラス名。 */
    protected String externalImageCssClass = EXTERNAL_IMAGE_CSS_CLASS;

    /* ------------------------------------------ Fields definition */
    private final RepositoryFacade repositoryFacade;

    public AttachmentImageFilter(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    /**
     * 外部画像のCSSクラス名を指定する
     * 
     * @param externalImageCssClass
     *            CSSクラス名
     */
    public void setExternalImageCssClass(String externalImageCssClass) {
        this.externalImageCssClass = externalImageCssClass;
    }

    /**
     * IDによる画像展開用のHTMLを生成する。
     * 
     * @param ctx
     *            フィルタコンテキスト
     * @param target
     *            添付対象
     * @param attId
     *            添付ファイルID
     * @return HTML
     */
    protected String renderIdHtml(BacklogFilterContext ctx, AttachmentTarget target, Integer attId) {
        return "<img src=\"" + ctx.getBasePath() + "/" + target.getImageActionName() + "?attachmentId=" + attId
                + "\" />";
    }

    /**
     * tmpファイルによる画像展開用のHTMLを生成する。
     * 
     * @param ctx
     *            フィルタコンテキスト
     * @param target
     *            添付対象
     * @param tmpFile
     *            一時アップロードファイル
     * @param uploadSessionToken
     *            アップロードセッショントークン
     * 
     * @return HTML
     */
    protected String renderTmpHtml(BacklogFilterContext ctx, AttachmentTarget target, UploadSupport.TmpFile tmpFile,
            String uploadSessionToken) {
        return "<img src=\"" + ctx.getBasePath() + "/" + target.getImageActionName() + "?tmpId=" + tmpFile.getId()
                + "&uploadSessionToken=" + uploadSessionToken + "\" />";
    }

    /**
     * 直接URLによる画像展開用のHTMLを生成する。<BR/>
     * 
     * @param ctx
     *            フィルタコンテキスト
     * @param url
     *            画像URL
     * @return HTML
     */
    protected String renderDirectHtml(BacklogFilterContext ctx, String url) {
        if (url.startsWith("ttps")) {
            return "<img src=\"h" + url + "\" class=\"" + externalImageCssClass + "\" />";
        }
        return "<img src=\"" + ctx.getBasePath() + "/proxy/h" + url + "\" class=\"" + externalImageCssClass + "\" />";
    }

    @Override
    public CharSequence render(CharSequence text, FilterContext filterContext) {
        BacklogFilterContext ctx = (BacklogFilterContext) filterContext;
        // This may be null. Then ID and file-name references are left as written, and only
        // external URLs are rendered.
        AttachmentImageInfo imgInfo = ctx.getAttachmentImageInfo();

        // This calls getPattern() rather than reading the field, so AttachmentImageSmallFilter's
        // "#thumbnail" pattern applies when render runs on it.
        Matcher m = getPattern().matcher(text);
        // A match that gets no appendReplacement keeps its original text, because the next
        // appendReplacement or appendTail copies everything since the last replacement.
        StringBuffer sb = new StringBuffer();

        while (m.find()) {
            // Numbers are checked first, so "#image(123)" is always an attachment ID. An ID beyond
            // int range names no attachment and stays as written.
            if (StringUtils.isNumeric(m.group(1))) {
                /* 第1引数が数値の場合はIDによる画像参照 */
                if (imgInfo != null) {
                    try {
                        int attId = Integer.parseInt(m.group(1));
                        m.appendReplacement(sb, renderIdHtml(ctx, imgInfo.target, attId));
                    } catch (NumberFormatException notAnId) {
                    }
                }

            } else if (Pattern.matches(URL_REGXP, m.group(1))) {
                /* 外部ファイルを直接指定 */
                m.appendReplacement(sb, Matcher.quoteReplacement(renderDirectHtml(ctx, m.group(2))));
            } else {
                /* ファイル名による画像参照 */
                /**
                 * 対象であるプロジェクトのスペース配下にあるファイルを参照する 1.添付ファイルを検索 2.一時領域にアップロードされたファイルを検索
                 * 3.指定のパス、URLから取得（未実装）
                 */
                boolean found = false;
                String fileName = m.group(1);
                if (imgInfo != null) {
                    // 添付ファイルを検索
                    Identity att = null;
                    // Without a target ID no attachment search runs. A target other than ISSUE,
                    // WIKI or PULL_REQUEST also leaves att null, and the name goes on to the
                    // temporary upload search.
                    if (imgInfo.targetId != null) {
                        if (imgInfo.target == AttachmentTarget.ISSUE) {
                            att = repositoryFacade.findByIssueIdAndName(imgInfo.targetId, fileName);
                        } else if (imgInfo.target == AttachmentTarget.WIKI) {
                            att = repositoryFacade.findByPageIdAndName(imgInfo.targetId, fileName);
                        } else if (imgInfo.target == AttachmentTarget.PULL_REQUEST) {
                            att = repositoryFacade.findByPullRequestIdAndName(imgInfo.targetId, fileName);
                        }
                    }
                    if (att != null) {
                        found = true;
                        m.appendReplacement(sb, renderIdHtml(ctx, imgInfo.target, att.getId()));
                    }

                    // 見つからない場合、一時ディレクトに該当する名前のファイルが存在するか検索する。
                    if (!found) {
                        String uploadSessionToken = imgInfo.uploadSessionToken;
                        // Temporary uploads are searched only when the context carries an upload
                        // session token, which is also written into the generated src.
                        if (uploadSessionToken != null) {
                            // This assumes the context holds an UploadSupport whenever a token is
                            // set; a null here would throw NullPointerException.
                            UploadSupport us = ctx.getUploadSupport();
                            UploadSupport.TmpFile tmpFile = us.getTmpFileByName(fileName);
                            // When neither search finds the name, the markup stays unchanged.
                            if (tmpFile != null) {
                                m.appendReplacement(sb, renderTmpHtml(ctx, imgInfo.target, tmpFile, uploadSessionToken));
                            }
                        }
                    }
                }

            }
        }
        // This copies the text after the last match; without it the rest of the input would be
        // lost.
        m.appendTail(sb);
        return sb.toString();
    }

    protected Pattern getPattern() {
        return pattern;
    }
}
