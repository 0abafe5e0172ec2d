/*
 * JSON body of the messages handler: a tender id and two message ids, all passed as one object to
 * NordaDex4RequestFactory.getMsgGetMessagesRequest.
 */
package org.nordadex.api.domain.request;

public class GetMessagesDetailsDTO {

	private String tenderId;
	private String messageId;
	private String lastKnownMessageId;

	public String getTenderId() {
		return tenderId;
	}

	public void setTenderId(String tenderId) {
		this.tenderId = tenderId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getLastKnownMessageId() {
		return lastKnownMessageId;
	}

	public void setLastKnownMessageId(String lastKnownMessageId) {
		this.lastKnownMessageId = lastKnownMessageId;
	}
}
