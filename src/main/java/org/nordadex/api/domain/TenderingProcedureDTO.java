/*
 * Mutable bean for one tendering procedure with its id, title and last message id.
 * TenderingProcedureMapper builds lists of these for the subscription and tenderIds handlers.
 */
package org.nordadex.api.domain;

public class TenderingProcedureDTO {

	private String tenderId;
	private String tenderTitle;
	private String lastMessageId;

	public String getTenderId() {
		return tenderId;
	}

	public void setTenderId(String tenderId) {
		this.tenderId = tenderId;
	}

	public String getTenderTitle() {
		return tenderTitle;
	}

	public void setTenderTitle(String tenderTitle) {
		this.tenderTitle = tenderTitle;
	}

	public String getLastMessageId() {
		return lastMessageId;
	}

	public void setLastMessageId(String lastMessageId) {
		this.lastMessageId = lastMessageId;
	}
}
