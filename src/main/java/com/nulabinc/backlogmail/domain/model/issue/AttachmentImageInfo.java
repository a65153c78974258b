/*
 * Pairs an attachment target kind with the id of the record that owns the attachment, plus an
 * optional upload session token.
 */
package com.nulabinc.backlogmail.domain.model.issue;

public class AttachmentImageInfo {

	public final AttachmentTarget target;

	public final Integer targetId;

	public final String uploadSessionToken;

	public AttachmentImageInfo(AttachmentTarget attachmentTarget, Integer targetId) {
		// The two-argument form leaves uploadSessionToken null.
		this(attachmentTarget, targetId, null);
	}

	public AttachmentImageInfo(AttachmentTarget attachmentTarget, Integer targetId, String uploadSessionToken) {
		this.target = attachmentTarget;
		this.targetId = targetId;
		this.uploadSessionToken = uploadSessionToken;
	}
}
