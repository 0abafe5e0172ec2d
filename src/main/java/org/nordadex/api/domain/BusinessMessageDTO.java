/*
 * Mutable bean for one business message returned by the messages handler: detail text, a
 * BusinessMessageType, an order number and references to attachments.
 */
package org.nordadex.api.domain;

import java.util.List;

public class BusinessMessageDTO {

	private String details;
	private BusinessMessageType type;
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int orderNumber;
	/**
	 * Has no default, so it stays null until set.
	 */
	private List<AttachmentReferenceDTO> attachmentReferenceList;

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public BusinessMessageType getType() {
		return type;
	}

	public void setType(BusinessMessageType type) {
		this.type = type;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public List<AttachmentReferenceDTO> getAttachmentReferenceList() {
		return attachmentReferenceList;
	}

	public void setAttachmentReferenceList(List<AttachmentReferenceDTO> attachmentReferenceList) {
		this.attachmentReferenceList = attachmentReferenceList;
	}
}
