/*
 * JSON body of the document handler, carrying the document id that NordaDex4RequestFactory
 * receives.
 */
package org.nordadex.api.domain.request;

public class GetDocumentDetailsDTO {

	private String documentId;

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
}
