/*
 * Mutable bean pairing a credential id with its data as a File. CredentialItemMapper produces
 * these for OsciTransferIdDTO.
 */
package org.nordadex.api.domain;

import java.io.File;

public class CredentialItemDTO {

	private String credentialID;
	private File credentialData;

	public String getCredentialID() {
		return credentialID;
	}

	public void setCredentialID(String credentialID) {
		this.credentialID = credentialID;
	}

	public File getCredentialData() {
		return credentialData;
	}

	public void setCredentialData(File credentialData) {
		this.credentialData = credentialData;
	}
}
