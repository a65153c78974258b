/*
 * Describes one changed field in a changelog: the field name, the new and original values as text,
 * and optional attribute, commit, attachment and notification details. Setting commit details also
 * rewrites newValue into a short revision label. toString lists the plain fields and then
 * whichever optional details are set.
 */
package com.nulabinc.backlogmail.domain.model.issue;

import java.io.Serializable;

public class ChangelogProperty implements Serializable {

	private static final long serialVersionUID = -4470582460465681843L;

	private String field;

	private String newValue;

	private String originalValue;

	private AttributeProperty attribute;

	private CommitInfo commitInfo;

	private AttachmentInfo attachmentInfo;

	private NotificationInfo notificationInfo;

	public String getField() {
		return this.field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getNewValue() {
		return this.newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getOriginalValue() {
		return this.originalValue;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	public void setAttribute(AttributeProperty attribute) {
		this.attribute = attribute;
	}

	public AttributeProperty getAttribute() {
		return this.attribute;
	}

	public boolean hasAttribute() {
		return this.attribute != null;
	}

	/**
	 * newValue is overwritten only for a valid Subversion or Git commit. Calling setNewValue
	 * afterwards replaces the revision label again.
	 */
	public void setCommitInfo(CommitInfo commitInfo) {

		this.commitInfo = commitInfo;

		if (commitInfo != null && commitInfo.isValid()) {
			if (commitInfo.isSubversion()) {
				// Subversion revisions get an "r" prefix, e.g. revision 123 becomes "r123".
				this.newValue = "r" + commitInfo.getRevision();
			} else if (commitInfo.isGit()) {
				// Git revisions are cut to their first 10 characters, so the revision string must
				// be at least 10 characters long or substring throws.
				this.newValue = commitInfo.getRevision().substring(0, 10);
			}
		}
	}

	public CommitInfo getCommitInfo() {
		return this.commitInfo;
	}

	/**
	 * True whenever commit details were set, whether valid or not.
	 */
	public boolean isCommit() {
		return this.commitInfo != null;
	}

	public AttachmentInfo getAttachmentInfo() {
		return attachmentInfo;
	}

	public void setAttachmentInfo(AttachmentInfo attachmentInfo) {
		this.attachmentInfo = attachmentInfo;
	}

	public NotificationInfo getNotificationInfo() {
		return notificationInfo;
	}

	public void setNotificationInfo(NotificationInfo notificationInfo) {
		this.notificationInfo = notificationInfo;
	}

	public boolean isNotification() {
		return this.notificationInfo != null;
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		// Produces for example "field=status,newValue=2,originalValue=1"; a null value prints as
		// "null".
		sb.append("field=").append(field);
		sb.append(",");
		sb.append("newValue=").append(newValue);
		sb.append(",");
		sb.append("originalValue=").append(originalValue);

		// Each optional detail is appended only when present, preceded by a comma, in the order
		// attribute, commit, attachment, notification.
		if (hasAttribute()) {
			sb.append(",");
			sb.append("attribute=").append(attribute.toString());
		}

		if (commitInfo != null) {
			sb.append(",");
			sb.append("commit=").append(commitInfo.toString());
		}

		if (attachmentInfo != null) {
			sb.append(",");
			sb.append("attachment=").append(attachmentInfo.toString());
		}

		if (notificationInfo != null) {
			sb.append(",");
			sb.append("notification=").append(notificationInfo.toString());
		}

		return sb.toString();
	}

}
