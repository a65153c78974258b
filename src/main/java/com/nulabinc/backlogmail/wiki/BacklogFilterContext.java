/*
 * Holds per-render settings for the wiki filters. Most values live in the inherited FilterContext
 * parameter map under fixed string keys and are read back with casts. The RepositoryFacade and
 * UploadSupport are kept as plain fields instead. Filters such as AttachmentImageFilter cast their
 * FilterContext to this type to reach these values.
 */
package com.nulabinc.backlogmail.wiki;

import com.nulabinc.backlogmail.domain.model.issue.AttachmentImageInfo;
import com.nulabinc.backlogmail.sender.RepositoryFacade;

import jp.co.nulab.loom.filter.FilterContext;

public class BacklogFilterContext extends FilterContext {

    private final RepositoryFacade repositoryFacade;

    /**
     * This is set after construction and may stay null; AttachmentImageFilter reads it only for
     * temporary upload lookups.
     */
    private UploadSupport uploadSupport;

    public BacklogFilterContext(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    public RepositoryFacade getRepositoryFacade() {
        return repositoryFacade;
    }

    public void setSpaceId(Integer spaceId) {
        setParam("spaceId", spaceId);
    }

    public Integer getSpaceId() {
        return (Integer) getParam("spaceId");
    }

    public void setBasePath(String basePath) {
        setParam("backlog.basePath", basePath);
    }

    public String getBasePath() {
        return (String) getParam("backlog.basePath");
    }

    public void setAssetBasePath(String assetBasePath) {
        setParam("backlog.assetBasePath", assetBasePath);
    }

    public String getAssetBasePath() {
        // Falls back to the base path when no asset base path was set, so a single setting covers
        // both.
        String assetBasePath = (String) getParam("backlog.assetBasePath");
        if (assetBasePath == null) {
            assetBasePath = getBasePath();
        }
        return assetBasePath;
    }

    public void setCurrentProjectId(int currentProjectId) {
        setParam("backlog.currentProjectId", currentProjectId);
    }

    public int getCurrentProjectId() {
        // Unboxing throws NullPointerException if setCurrentProjectId was never called.
        return (Integer) getParam("backlog.currentProjectId");
    }

    public void setCurrentProjectKey(String currentProjectKey) {
        setParam("backlog.currentProjectKey", currentProjectKey);
    }

    public String getCurrentProjectKey() {
        return (String) getParam("backlog.currentProjectKey");
    }

    public void setChecklistEnabled(boolean checklistEnabled) {
        setParam("ListFilter.checklistEnabled", checklistEnabled);
    }

    public boolean getChecklistEnabled() {
        Boolean result = (Boolean) getParam("ListFilter.checklistEnabled");
        // A missing parameter reads as false instead of failing on unboxing.
        return result == null ? false : result;
    }

    public void setAttachmentImageInfo(AttachmentImageInfo attachmentImageInfo) {
        setParam("backlog.attachmentImageInfo", attachmentImageInfo);
    }

    public AttachmentImageInfo getAttachmentImageInfo() {
        // Returns null when unset; AttachmentImageFilter then leaves ID and file-name references
        // as written.
        return (AttachmentImageInfo) getParam("backlog.attachmentImageInfo");
    }

    public UploadSupport getUploadSupport() {
        return uploadSupport;
    }

    public void setUploadSupport(UploadSupport uploadSupport) {
        this.uploadSupport = uploadSupport;
    }
}
