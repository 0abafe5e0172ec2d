/*
 * Answer of the osciTransferId handler: the transfer id taken from the SOAP answer, plus its
 * credential items mapped one by one by CredentialItemMapper.
 */
package org.nordadex.api.domain;

import java.util.List;

public class OsciTransferIdDTO {

	private String osciTransferId;
	private List<CredentialItemDTO> credentialItems;

	public String getOsciTransferId() {
		return osciTransferId;
	}

	public void setOsciTransferId(String osciTransferId) {
		this.osciTransferId = osciTransferId;
	}

	public List<CredentialItemDTO> getCredentialItems() {
		return credentialItems;
	}

	public void setCredentialItems(List<CredentialItemDTO> credentialItems) {
		this.credentialItems = credentialItems;
	}
}
