/*
 * JSON body of the osciTransferId handler, passed as one object to
 * NordaDex4RequestFactory.msgGetOSCITransferIDRequest. All six fields are strings with no
 * defaults, so any the client leaves out stay null.
 */
package org.nordadex.api.domain.request;

public class GetOsciTransferIdDTO {

	private String tenderId;
	private String senderName;
	private String clientVersion;
	/**
	 * JSON property names come from the getters, so these mixed-case ids bind as accordingITTMsgId
	 * and accordingITPMsgId. Renaming a getter changes the key that clients must send.
	 */
	private String accordingITTMsgId;
	private String accordingITPMsgId;
	private String withdrawalObjectId;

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

	public String getAccordingITTMsgId() {
		return accordingITTMsgId;
	}

	public void setAccordingITTMsgId(String accordingITTMsgId) {
		this.accordingITTMsgId = accordingITTMsgId;
	}

	public String getAccordingITPMsgId() {
		return accordingITPMsgId;
	}

	public void setAccordingITPMsgId(String accordingITPMsgId) {
		this.accordingITPMsgId = accordingITPMsgId;
	}

	public String getWithdrawalObjectId() {
		return withdrawalObjectId;
	}

	public void setWithdrawalObjectId(String withdrawalObjectId) {
		this.withdrawalObjectId = withdrawalObjectId;
	}
}
