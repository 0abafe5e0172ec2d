/*
 * Mutable bean that the parser fills from a posted message string. It holds the intermediary
 * details and the tendering procedure id, and the osciInformation handler returns it.
 */
package org.nordadex.api.domain;

public class OsciInformationDTO {

	private IntermediaryDetailsDTO intermediaryDetails;
	private String tenderingProcedureId;

	public IntermediaryDetailsDTO getIntermediaryDetails() {
		return intermediaryDetails;
	}

	public void setIntermediaryDetails(IntermediaryDetailsDTO intermediaryDetails) {
		this.intermediaryDetails = intermediaryDetails;
	}

	public String getTenderingProcedureId() {
		return tenderingProcedureId;
	}

	public void setTenderingProcedureId(String tenderingProcedureId) {
		this.tenderingProcedureId = tenderingProcedureId;
	}
}
