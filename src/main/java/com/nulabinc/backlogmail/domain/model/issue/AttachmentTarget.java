/*
 * Lists the kinds of record that own attachments. Each kind carries the names of its view action,
 * its image view action and its download action.
 */
package com.nulabinc.backlogmail.domain.model.issue;

public enum AttachmentTarget {

	/**
	 * 課題
	 */
	ISSUE("ViewAttachment.action",
			"ViewAttachmentImage.action", "downloadAttachment"),

	/**
	 * Wiki
	 */
	WIKI("ViewWikiAttachment.action",
			"ViewWikiAttachmentImage.action", "downloadWikiAttachment"),

	/**
	 * プルリクエスト
	 */
	PULL_REQUEST("ViewPullRequestAttachment.action",
			"ViewPullRequestAttachmentImage.action", "downloadPullRequestAttachment");

	private String actionName;

	private String imageActionName;

	private String downloadActionName;

	/**
	 * The three names are fixed per constant. They are exposed only through the getters and never
	 * reassigned after construction.
	 */
	AttachmentTarget(String actionName, String imageActionName, String downloadActionName) {
		this.actionName = actionName;
		this.imageActionName = imageActionName;
		this.downloadActionName = downloadActionName;
	}

	public String getActionName() {
		return actionName;
	}

	public String getImageActionName() {
		return imageActionName;
	}

	public String getDownloadActionName() {
		return downloadActionName;
	}

}
