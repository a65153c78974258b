/*
 * Renders wiki text to HTML by filling a BacklogFilterContext and handing it to the engine chosen
 * for the formatting rule. The public methods differ only in the optional context settings they
 * apply, namely the checklist flag, attachment image info and upload support. Each then delegates
 * to render0, which adds the asset path, space and project details. Any Throwable from the engine
 * is logged, and the raw text is returned HTML-escaped instead.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.domain.model.issue.AttachmentImageInfo;
import com.nulabinc.backlogmail.sender.AssetSupport;
import com.nulabinc.backlogmail.sender.RepositoryFacade;
import com.nulabinc.backlogmail.wiki.impl.TextRenderingEngineFactoryImpl;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TextRenderingService {

    protected Log log = LogFactory.getLog(this.getClass());

    private final RepositoryFacade repositoryFacade;
    private final AssetSupport assetSupport;
    private final TextRenderingEngineFactory textRenderingEngineFactory;
    
    public TextRenderingService(RepositoryFacade repositoryFacade, AssetSupport assetSupport) {
      // The factory is created here rather than passed in, so each service instance has its own
      // factory.
      this.textRenderingEngineFactory = new TextRenderingEngineFactoryImpl();
      this.repositoryFacade = repositoryFacade;
      this.assetSupport = assetSupport;
    }

    public String render(String textFormattingRule, String raw, int spaceId, String spaceUrl, Integer projectId, String projectKey, boolean checklistEnabled) {
        BacklogFilterContext ctx = new BacklogFilterContext(repositoryFacade);
        ctx.setChecklistEnabled(checklistEnabled);
        return render0(textFormattingRule, raw, spaceId, spaceUrl, projectId, projectKey, ctx);
    }

    /**
     * Delegates to the full overload with a null UploadSupport.
     */
    public String render(String textFormattingRule, String raw, int spaceId, String spaceUrl, Integer projectId, String projectKey, boolean checklistEnabled, AttachmentImageInfo attachmentImageInfo) {
        return render(textFormattingRule, raw, spaceId, spaceUrl, projectId, projectKey, checklistEnabled, attachmentImageInfo, null);
    }

    public String render(String textFormattingRule, String raw, int spaceId, String spaceUrl, Integer projectId, String projectKey, boolean checklistEnabled, AttachmentImageInfo attachmentImageInfo, UploadSupport uploadSupport) {
        BacklogFilterContext ctx = new BacklogFilterContext(repositoryFacade);
        ctx.setChecklistEnabled(checklistEnabled);
        ctx.setAttachmentImageInfo(attachmentImageInfo);
        ctx.setUploadSupport(uploadSupport);
        return render0(textFormattingRule, raw, spaceId, spaceUrl, projectId, projectKey, ctx);
    }

    /**
     * Sets no checklist flag, attachment info or upload support, leaving the context's defaults.
     */
    public String renderForHtmlMail(String textFormattingRule, String raw, int spaceId, String spaceUrl, Integer projectId, String projectKey) {
        BacklogFilterContext ctx = new BacklogFilterContext(repositoryFacade);
        return render0(textFormattingRule, raw, spaceId, spaceUrl, projectId, projectKey, ctx);
    }

    private String render0(String textFormattingRule, String raw, int spaceId, String spaceUrl, Integer projectId, String projectKey, BacklogFilterContext ctx) {
        ctx.setAssetBasePath(assetSupport.getAssetBasePath());
        ctx.setSpaceId(spaceId);
        ctx.setBasePath(spaceUrl);
        // A null project id or key leaves the context default; LinkWikiFilter then skips page
        // loading when the id is not positive, and the project-scoped link filters return the text
        // unchanged when the key is blank.
        if (projectId != null) {
            ctx.setCurrentProjectId(projectId);
        }
        if (projectKey != null) {
            ctx.setCurrentProjectKey(projectKey);
        }

        final TextRenderingEngine engine = this.textRenderingEngineFactory.getEngine(textFormattingRule);
        try {
            return engine.render(raw, ctx);
        } catch (Throwable ex) {
            log.error(ex.getMessage(), ex);
            return StringEscapeUtils.escapeHtml4(raw);
        }
    }
}
