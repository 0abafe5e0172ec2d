/*
 * Mutable bean holding one message id, returned by the messageInfo handler.
 */
package org.nordadex.api.domain;

public class MessageInfoDTO {

	private String messageId;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
