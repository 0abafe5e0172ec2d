/*
 * Mutable bean for one attachment: an id, a description, a filename, and content as either a File
 * or a byte array. The document handler returns it, and SendMessageDetailsDTO carries lists of it.
 */
package org.nordadex.api.domain;

import java.io.File;

public class AttachmentDTO {

	private String attachmentID;
	private String description;
	private String filename;
	/**
	 * Content can be referenced as a file here or carried inline in the attachment field below.
	 * Nothing in this class enforces which one is set, or that only one is.
	 */
	private File attachmentFile;
	private byte[] attachment;

	public String getAttachmentID() {
		return attachmentID;
	}

	public void setAttachmentID(String attachmentID) {
		this.attachmentID = attachmentID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public File getAttachmentFile() {
		return attachmentFile;
	}

	public void setAttachmentFile(File attachmentFile) {
		this.attachmentFile = attachmentFile;
	}

	public byte[] getAttachment() {
		return attachment;
	}

	public void setAttachment(byte[] attachment) {
		this.attachment = attachment;
	}
}
