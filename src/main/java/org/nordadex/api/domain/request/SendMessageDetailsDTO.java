/*
 * JSON body shared by every message-building handler of the controller. That covers both those
 * that post to the remote service and the /osci ones that only render XML.
 */
package org.nordadex.api.domain.request;

import java.util.ArrayList;
import java.util.List;

import org.nordadex.api.domain.AttachmentDTO;

public class SendMessageDetailsDTO {

	private String tenderId;
	private String senderName;
	private String clientVersion;
	/**
	 * Starts as an empty list, so a body without attachments yields an empty list rather than
	 * null. An explicit null in the body still replaces it through the setter.
	 */
	private List<AttachmentDTO> attachments = new ArrayList<>();

	public String getTenderId() {
		return tenderId;
	}

	public void setTenderId(String tenderId) {
		this.tenderId = tenderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public List<AttachmentDTO> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachmentDTO> attachments) {
		this.attachments = attachments;
	}
}
