/*
 * Checks, without Spring, how the static request factory fills an offer's primary and secondary
 * containers from the attachment list.
 */
package org.nordadex._4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.nordadex.api.domain.AttachmentDTO;
import org.nordadex.api.domain.request.SendMessageDetailsDTO;
import org.nordadex.documents.xsd._4.ContainerObject;

class NordaDex4RequestFactoryTest {

	@Test
	void offerContainersComeFromTheFirstTwoAttachments() {
		SendMessageDetailsDTO details = new SendMessageDetailsDTO();
		// With no attachments, building the offer still works and leaves the primary container
		// null.
		assertNull(offerObject(details).getPrimaryContainer());

		details.getAttachments().add(attachment("a1"));
		assertEquals("a1", offerObject(details).getPrimaryContainer());
		assertNull(offerObject(details).getSecondaryContainer());

		details.getAttachments().add(attachment("a2"));
		// The third attachment is ignored: only the first two, in list order, become the primary
		// and secondary containers.
		details.getAttachments().add(attachment("a3"));
		assertEquals("a1", offerObject(details).getPrimaryContainer());
		assertEquals("a2", offerObject(details).getSecondaryContainer());
	}

	private static AttachmentDTO attachment(String id) {
		AttachmentDTO attachment = new AttachmentDTO();
		attachment.setAttachmentID(id);
		return attachment;
	}

	private static ContainerObject offerObject(SendMessageDetailsDTO details) {
		// Each call builds a new request from the current attachment list, then walks down to the
		// offer's container object.
		return NordaDex4RequestFactory.getOfferMessage(details).getOfferMessage().getDocument().getOfferObject();
	}
}
