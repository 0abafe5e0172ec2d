/*
 * Immutable pair of an attachment identifier and a name, fixed in the constructor.
 * BusinessMessageDTO holds lists of these to point at attachments without carrying their content.
 */
package org.nordadex.api.domain;

public class AttachmentReferenceDTO {

	private final String attachmentIdentifier;
	private final String name;

	public AttachmentReferenceDTO(String attachmentIdentifier, String name) {
		this.attachmentIdentifier = attachmentIdentifier;
		this.name = name;
	}

	public String getAttachmentIdentifier() {
		return attachmentIdentifier;
	}

	public String getName() {
		return name;
	}
}
