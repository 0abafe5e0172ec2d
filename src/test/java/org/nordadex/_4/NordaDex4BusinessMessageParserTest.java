/*
 * Parser tests that run without Spring or a server. One test reads a classpath resource with nine
 * message types and flattens each parsed message into its type, order number and attachment
 * references for a single list comparison. The other parses a bare invitation to tender that has
 * no OSCI data.
 */
package org.nordadex._4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.nordadex.api.domain.OsciInformationDTO;

class NordaDex4BusinessMessageParserTest {

	private final NordaDex4BusinessMessageParser parser = new NordaDex4BusinessMessageParser();

	@Test
	void mapsAllNineServerMessageTypesAndTheirAttachmentReferences() throws IOException {
		String response = new String(getClass().getResourceAsStream("/all-message-types.xml").readAllBytes(), StandardCharsets.UTF_8);

		List<String> messages = parser.parseBusinessMessages(response).stream()
				.map(message -> message.getType() + " " + message.getOrderNumber() + " " + message.getAttachmentReferenceList().stream()
						.map(reference -> reference.getAttachmentIdentifier() + "|" + reference.getName()).collect(Collectors.toList()))
				.collect(Collectors.toList());

		// Each entry is the type, the order number, then identifier|name for each reference. An
		// empty name (nothing after the bar) and an absent one (null) are expected differently, so
		// the parser must keep them apart.
		assertEquals(List.of("INQUIRY 1 [inquiry-1|]",
				"RESULT_NOTICE 2 [result-1|Result]",
				"ITP 3 [form-1|form.pdf, form-2|null]",
				"ITT 4 [spec.txt|Specification]",
				"OFFER_DELIVERY_RECEIPT 5 [receipt-1|receipt.xml, report-1|report.pdf]",
				"PARTICIPATION_DELIVERY_RECEIPT 6 []",
				"OFFER_WITHDRAWAL_DELIVERY_RECEIPT 7 []",
				"PARTICIPATION_WITHDRAWAL_DELIVERY_RECEIPT 8 []",
				"TMI 9 [REF-7|]"), messages);
	}

	@Test
	void osciInformationOfAnInvitationToTenderWithoutOsciSubmission() {
		OsciInformationDTO osciInformation = parser.parseOsciInformation("<message xmlns:i=\"http://nordadex.org/interface/xsd/4\"><i:messageHeader>"
				+ "<i:tenderingProcedureID>T-1</i:tenderingProcedureID></i:messageHeader></message>");

		assertEquals("T-1", osciInformation.getTenderingProcedureId());
		// With no intermediary data in the header, the intermediary details object is still
		// returned, only with a null URI; a null object would fail this line with
		// NullPointerException.
		assertNull(osciInformation.getIntermediaryDetails().getIntermediaryURI());
	}
}
