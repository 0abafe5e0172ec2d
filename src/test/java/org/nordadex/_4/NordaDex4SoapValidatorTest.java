/*
 * Checks that the validator accepts a document request wrapped in a SOAP envelope and rejects the
 * same request once its document ID is null.
 */
package org.nordadex._4;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;
import org.nordadex.api.MessageTransformer;
import org.nordadex.api.domain.request.GetDocumentDetailsDTO;
import org.nordadex.api.exception.ValidationException;

class NordaDex4SoapValidatorTest {

	private final NordaDex4SoapValidator validator = new NordaDex4SoapValidator();

	@Test
	void acceptsWhatTheSchemaAllowsAndRefusesWhatBreaksIt() {
		GetDocumentDetailsDTO details = new GetDocumentDetailsDTO();
		details.setDocumentId("specification.txt");
		// Validation passes when this call returns without throwing.
		validator.validate(soap(details));

		// JAXB by default leaves out an element whose value is null, and the schema does not allow
		// the request without it.
		details.setDocumentId(null);
		assertThrows(ValidationException.class, () -> validator.validate(soap(details)));
	}

	private static StreamSource soap(GetDocumentDetailsDTO details) {
		// A new reader for each call, because a StreamSource over a Reader can be consumed only
		// once.
		return new StreamSource(new StringReader(MessageTransformer.getSoapXml(NordaDex4RequestFactory.createMsgGetDocumentRequest(details))));
	}
}
