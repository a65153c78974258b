/*
 * Links an issue to a shared file by their ids on top of the Entity base, and can also carry the
 * loaded SharedFile object.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import com.nulabinc.backlogmail.domain.model.Entity;
import com.nulabinc.backlogmail.domain.model.project.SharedFile;

import java.io.Serializable;

/**
 * 課題共有ファイル
 */
public class IssueSharedFileLink extends Entity implements Serializable {

    private static final long serialVersionUID = -6104414752240776782L;

    private Integer issueId;

    private Integer sharedFileId;

    /**
     * Set independently of sharedFileId; neither setter updates the other, so callers keep the two
     * consistent.
     */
    private SharedFile sharedFile;

    public Integer getIssueId() {
        return issueId;
    }

    public void setIssueId(Integer issueId) {
        this.issueId = issueId;
    }

    public Integer getSharedFileId() {
        return sharedFileId;
    }

    public void setSharedFileId(Integer sharedFileId) {
        this.sharedFileId = sharedFileId;
    }

    public SharedFile getSharedFile() {
        return sharedFile;
    }

    public void setSharedFile(SharedFile sharedFile) {
        this.sharedFile = sharedFile;
    }

    /**
     * Prints the two ids and then appends the Entity string. For example, issue 5 and file 9 give
     * "issueId=5,sharedFileId=9," followed by the base text. The SharedFile object itself is left
     * out.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append("issueId=").append(issueId);
        sb.append(",");
        sb.append("sharedFileId=").append(sharedFileId);
        sb.append(",");
        sb.append(super.toString());

        return sb.toString();
    }
}
