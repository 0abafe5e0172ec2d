/*
 * Mutable bean holding an intermediary URI, two capability flags and two public key references. It
 * is nested in OsciInformationDTO, which the parser fills from a posted message string.
 */
package org.nordadex.api.domain;

public class IntermediaryDetailsDTO {

	private String intermediaryURI;
	/**
	 * Both boolean flags default to false when never set, and a reader cannot tell that apart from
	 * an explicit false.
	 */
	private boolean supportsCryptographicTimestamps;
	private boolean useTransportEncryption;
	/**
	 * Key references are kept as plain strings; this class does not resolve them into keys.
	 */
	private String intermediaryPublicKeyReference;
	private String addresseePublicKeyReference;

	public String getIntermediaryURI() {
		return intermediaryURI;
	}

	public void setIntermediaryURI(String intermediaryURI) {
		this.intermediaryURI = intermediaryURI;
	}

	public boolean isSupportsCryptographicTimestamps() {
		return supportsCryptographicTimestamps;
	}

	public void setSupportsCryptographicTimestamps(boolean supportsCryptographicTimestamps) {
		this.supportsCryptographicTimestamps = supportsCryptographicTimestamps;
	}

	public boolean isUseTransportEncryption() {
		return useTransportEncryption;
	}

	public void setUseTransportEncryption(boolean useTransportEncryption) {
		this.useTransportEncryption = useTransportEncryption;
	}

	public String getIntermediaryPublicKeyReference() {
		return intermediaryPublicKeyReference;
	}

	public void setIntermediaryPublicKeyReference(String intermediaryPublicKeyReference) {
		this.intermediaryPublicKeyReference = intermediaryPublicKeyReference;
	}

	public String getAddresseePublicKeyReference() {
		return addresseePublicKeyReference;
	}

	public void setAddresseePublicKeyReference(String addresseePublicKeyReference) {
		this.addresseePublicKeyReference = addresseePublicKeyReference;
	}
}
