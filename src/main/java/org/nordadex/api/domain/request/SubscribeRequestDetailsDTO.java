/*
 * JSON body of the subscription handler, holding the tender id and the platform-specific id that
 * NordaDex4RequestFactory receives.
 */
package org.nordadex.api.domain.request;

public class SubscribeRequestDetailsDTO {

	private String tenderId;
	private String platformSpecificId;

	public String getTenderId() {
		return tenderId;
	}

	public void setTenderId(String tenderId) {
		this.tenderId = tenderId;
	}

	public String getPlatformSpecificId() {
		return platformSpecificId;
	}

	public void setPlatformSpecificId(String platformSpecificId) {
		this.platformSpecificId = platformSpecificId;
	}
}
