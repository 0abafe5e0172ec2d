/*
 * Integration tests that run the controller in a full Spring context against PlatformStub. The
 * stub is started on a system-chosen port before the context is built, and its URL is bound to
 * nordadex.url. The tests cover subscriptions, tender lists, documents, messages, each kind of
 * send with its receipt read back, OSCI transfer IDs, OSCI content and schema checks on answers.
 * The stub keeps what clients send in memory for the whole run, so sends in one test add receipts
 * and documents that later tests see. For that reason tests pick out their own entries by ID or
 * type.
 */
package org.nordadex._4;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.nordadex.api.MessageTransformer;
import org.nordadex.api.PlaceholderHelper;
import org.nordadex.api.domain.AttachmentDTO;
import org.nordadex.api.domain.BusinessMessageDTO;
import org.nordadex.api.domain.BusinessMessageType;
import org.nordadex.api.domain.CredentialItemDTO;
import org.nordadex.api.domain.OsciInformationDTO;
import org.nordadex.api.domain.OsciTransferIdDTO;
import org.nordadex.api.domain.TenderingProcedureDTO;
import org.nordadex.api.domain.request.GetDocumentDetailsDTO;
import org.nordadex.api.domain.request.GetMessagesDetailsDTO;
import org.nordadex.api.domain.request.GetOsciTransferIdDTO;
import org.nordadex.api.domain.request.SendMessageDetailsDTO;
import org.nordadex.api.domain.request.SubscribeRequestDetailsDTO;
import org.nordadex.api.exception.ValidationException;
import org.nordadex.xsd.client_interface.service._4.MsgSendMessageResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.client.HttpServerErrorException;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

import platformstub.PlatformStub;

@SpringBootTest
class NordaDex4ControllerTest {

	/**
	 * The relative path resolves against the working directory, which must be the project root.
	 * Its parent folder is what the stub serves, and tests compare controller output with the
	 * files in it.
	 */
	private static final Path TENDER = Path.of("stubs/platform/data/T-2026-001");
	private static final String TENDER_ID = "T-2026-001";
	/**
	 * The message ID of the stored invitation to tender. It selects that message, serves as the
	 * last-known ID for newer messages and names the ITT for the OSCI transfer ID.
	 */
	private static final String ITT_ID = "6c1f0e52-8a3d-4b8e-9d2a-1f4e5b7c9a01";
	/**
	 * Static because the static DynamicPropertySource method starts it before the context exists;
	 * it is stopped once, after all tests.
	 */
	private static HttpServer platform;

	@Autowired
	private NordaDex4Controller controller;
	@Autowired
	private NordaDex4BusinessMessageParser parser;
	@Autowired
	private NordaDex4SoapValidator validator;

	@DynamicPropertySource
	static void startPlatform(DynamicPropertyRegistry registry) throws Exception {
		platform = PlatformStub.start(0, TENDER.getParent());
		registry.add("nordadex.url", () -> "http://localhost:" + platform.getAddress().getPort() + "/nordadex");
	}

	@AfterAll
	static void stopPlatform() {
		platform.stop(0);
	}

	@Test
	void subscribesByTenderIdAndByPlatformSpecificId() {
		SubscribeRequestDetailsDTO byPlatformSpecificId = new SubscribeRequestDetailsDTO();
		byPlatformSpecificId.setPlatformSpecificId("PS-4711");
		// Both lookups must reach the same tender: one by its ID, the other by "PS-4711". The stub
		// compares that value with the platformSpecificId entry in the tender's tender.properties.
		for (SubscribeRequestDetailsDTO details : List.of(subscription(), byPlatformSpecificId)) {
			TenderingProcedureDTO procedure = controller.subscribe(details).get(0);
			assertEquals(TENDER_ID, procedure.getTenderId());
			assertEquals("Cleaning of the Norda town hall 2027", procedure.getTenderTitle());
		}
	}

	@Test
	void listsTheSubscribedTenders() {
		controller.subscribe(subscription());
		// The stub keeps subscriptions in a set, so repeated subscriptions of this tender by other
		// tests still leave exactly one entry.
		assertEquals(List.of(TENDER_ID), controller.getTenderIds().stream().map(TenderingProcedureDTO::getTenderId).collect(Collectors.toList()));
	}

	@Test
	void fetchesADocument() throws IOException {
		// The returned attachment must match the file byte for byte, which checks that the
		// attachment data is decoded from the answer without changes.
		assertArrayEquals(Files.readAllBytes(TENDER.resolve("documents/specification.txt")), controller.getDocument(document("specification.txt")).getAttachment());
	}

	@Test
	void anUnknownDocumentIsAnErrorThatCarriesThePlatformsFault() {
		// The stub answers an unknown ID with HTTP 500 and a SOAP fault. The controller lets
		// Spring's HttpServerErrorException through, and the exception message must carry the
		// fault reason.
		HttpServerErrorException error = assertThrows(HttpServerErrorException.class, () -> controller.getDocument(document("missing.txt")));
		assertTrue(error.getMessage().contains("unknown document missing.txt"));
	}

	@Test
	void anAttachmentThatCannotBeReadIsAnError() {
		// Wrapping and reading back a file that does not exist must end in UncheckedIOException.
		// The lambda holds both calls, so either one may be the call that throws.
		assertThrows(UncheckedIOException.class, () -> DataHandlerConverter.convertToFile(DataHandlerConverter.convertToDataHandler(TENDER.resolve("documents/missing.txt").toFile())));
	}

	@Test
	void fetchesTypedNumberedMessagesWithAttachmentReferences() {
		GetMessagesDetailsDTO details = new GetMessagesDetailsDTO();
		details.setTenderId(TENDER_ID);
		// A message ID filter returns only that message. The stub numbers messages by their
		// position after sorting the files by name, so the invitation file,
		// 01-invitation-to-tender.xml, gets order number 1.
		details.setMessageId(ITT_ID);
		List<BusinessMessageDTO> messages = controller.getMessages(details);

		assertEquals(1, messages.size());
		assertEquals(BusinessMessageType.ITT, messages.get(0).getType());
		assertEquals(1, messages.get(0).getOrderNumber());
		assertEquals("specification.txt", messages.get(0).getAttachmentReferenceList().get(0).getAttachmentIdentifier());
		assertEquals("Specification", messages.get(0).getAttachmentReferenceList().get(0).getName());
	}

	@Test
	void sendsAnInquiry() {
		// sendInquiry returns raw SOAP text, so the response is unmarshalled here to get the
		// message ID. The stub stores the sent inquiry as a document under that ID, which is why
		// getDocument can then return it.
		String messageId = MessageTransformer.getObjectFromSoapXml(MsgSendMessageResponse.class, controller.sendInquiry(message())).getMessageID();
		assertTrue(new String(controller.getDocument(document(messageId)).getAttachment(), StandardCharsets.UTF_8).contains("inquiryMessage"));
	}

	@Test
	void sendsAnOfferWhoseReceiptShowsUpAmongTheMessages() {
		// An offer goes through the synchronous send, whose answer holds a delivery receipt. The
		// receipt's first reference points at the stub's stored copy of the request, so finding
		// "a2</" there shows the secondary container reached the platform.
		BusinessMessageDTO receipt = parser.parseBusinessMessages(controller.sendOffer(message("a1", "a2"))).get(0);
		assertTrue(received(receipt, BusinessMessageType.OFFER_DELIVERY_RECEIPT).contains("a2</"));

		GetMessagesDetailsDTO details = new GetMessagesDetailsDTO();
		details.setTenderId(TENDER_ID);
		// Messages after the invitation must include the receipt, which the stub appended to the
		// tender's messages. The match is made on details, so the same receipt content must come
		// back in both answers.
		details.setLastKnownMessageId(ITT_ID);
		assertTrue(controller.getMessages(details).stream().anyMatch(message -> message.getDetails().equals(receipt.getDetails())));
	}

	@Test
	void withdrawsAnOfferWithPlaceholderAttachments() {
		String received = received(parser.parseBusinessMessages(controller.sendOfferWithdrawal(message("a1"))).get(0), BusinessMessageType.OFFER_WITHDRAWAL_DELIVERY_RECEIPT);
		// The stored withdrawal must contain the Base64 text of PlaceholderHelper's placeholder
		// for the argument 0L.
		assertTrue(received.contains(Base64.getEncoder().encodeToString(PlaceholderHelper.getPlaceholderAsByteArray(0L))));
	}

	@Test
	void sendsAParticipationRequest() {
		// The receipt's document is the stub's serialized copy of the request, so the request's
		// root element name appears in it; the withdrawal test below relies on the same fact.
		String received = received(parser.parseBusinessMessages(controller.sendParticipation(message())).get(0), BusinessMessageType.PARTICIPATION_DELIVERY_RECEIPT);
		assertTrue(received.contains("participationMessage"));
	}

	@Test
	void withdrawsAParticipationRequest() {
		String received = received(parser.parseBusinessMessages(controller.sendParticipationWithdrawal(message())).get(0),
				BusinessMessageType.PARTICIPATION_WITHDRAWAL_DELIVERY_RECEIPT);
		assertTrue(received.contains("participationWithdrawalMessage"));
	}

	@Test
	void getsAnOsciTransferIdWithTheCredentialItems() throws IOException {
		GetOsciTransferIdDTO details = new GetOsciTransferIdDTO();
		details.setTenderId(TENDER_ID);
		details.setAccordingITTMsgId(ITT_ID);
		OsciTransferIdDTO osciTransferId = controller.getOsciTransferId(details);

		// The stub makes a random transfer ID for each call, so only non-emptiness is checked.
		// Credential IDs come back in file-name order because the stub reads each folder into a
		// sorted map.
		assertFalse(osciTransferId.getOsciTransferId().isEmpty());
		assertEquals(List.of("addressee.pem", "intermediary.pem"), osciTransferId.getCredentialItems().stream().map(CredentialItemDTO::getCredentialID).collect(Collectors.toList()));
		// The credential data is handed back as a file, and its bytes must equal the PEM file on
		// disk.
		assertArrayEquals(Files.readAllBytes(TENDER.resolve("credentials/addressee.pem")), Files.readAllBytes(osciTransferId.getCredentialItems().get(0).getCredentialData().toPath()));
	}

	@Test
	void buildsTheOsciContentOfAllFourKinds() {
		SendMessageDetailsDTO details = message("a1", "a2");
		Document offer = MessageTransformer.createDocumentFrom(controller.getOfferForOsci(details));
		// The offer's primaryContainer holds the first attachment ID; see
		// NordaDex4RequestFactoryTest for the container rule.
		assertEquals("a1", offer.getElementsByTagNameNS(NordaDex4BusinessMessageParser.NAMESPACE_DOCUMENTS, "primaryContainer").item(0).getTextContent());
		// Each of the four builders returns a standalone XML document, and its root element's
		// local name shows which kind it is.
		assertEquals(List.of("messagesOffer", "messagesOfferWithdrawal", "messagesParticipation", "messagesParticipationWithdrawal"),
				Stream.of(controller.getOfferForOsci(details), controller.getOfferWithdrawalForOsci(details), controller.getParticipationForOsci(details),
						controller.getParticipationWithdrawalForOsci(details))
						.map(xml -> MessageTransformer.createDocumentFrom(xml).getDocumentElement().getLocalName()).collect(Collectors.toList()));
	}

	@Test
	void readsTheOsciInformationOfAnInvitationToTender() throws IOException {
		// The invitation file is passed as raw XML text, not as a message ID, and the OSCI values
		// are read from that text alone.
		OsciInformationDTO osciInformation = controller.getOsciInformation(Files.readString(TENDER.resolve("messages/01-invitation-to-tender.xml")));
		assertEquals(TENDER_ID, osciInformation.getTenderingProcedureId());
		assertEquals("http://localhost:8091/osci", osciInformation.getIntermediaryDetails().getIntermediaryURI());
		assertTrue(osciInformation.getIntermediaryDetails().isUseTransportEncryption());
		assertEquals("addressee.pem", osciInformation.getIntermediaryDetails().getAddresseePublicKeyReference());
	}

	@Test
	void readsTheMessageIdOfAMessage() throws IOException {
		assertEquals(ITT_ID, controller.getMessageInfo(Files.readString(TENDER.resolve("messages/01-invitation-to-tender.xml"))).getMessageId());
	}

	@Test
	void refusesAnAnswerThatBreaksTheSchema() throws Exception {
		// A second stub serves a folder whose answers break the schema. The controller is built by
		// hand so it can point at that stub; the three null arguments are collaborators this test
		// does not supply.
		HttpServer brokenPlatform = PlatformStub.start(0, Path.of("src/test/resources/broken-platform"));
		try {
			NordaDex4Controller client = new NordaDex4Controller(validator, parser, null, null, null,
					"http://localhost:" + brokenPlatform.getAddress().getPort() + "/nordadex");
			GetMessagesDetailsDTO details = new GetMessagesDetailsDTO();
			details.setTenderId("T-BROKEN");
			assertThrows(ValidationException.class, () -> client.getMessages(details));
		} finally {
			brokenPlatform.stop(0);
		}
	}

	/**
	 * Checks the receipt type, then downloads the receipt's first referenced document, which the
	 * stub fills with the serialized request, and returns it as UTF-8 text.
	 */
	private String received(BusinessMessageDTO receipt, BusinessMessageType type) {
		assertEquals(type, receipt.getType());
		AttachmentDTO document = controller.getDocument(document(receipt.getAttachmentReferenceList().get(0).getAttachmentIdentifier()));
		return new String(document.getAttachment(), StandardCharsets.UTF_8);
	}

	private static SubscribeRequestDetailsDTO subscription() {
		SubscribeRequestDetailsDTO details = new SubscribeRequestDetailsDTO();
		details.setTenderId(TENDER_ID);
		return details;
	}

	private static GetDocumentDetailsDTO document(String id) {
		GetDocumentDetailsDTO details = new GetDocumentDetailsDTO();
		details.setDocumentId(id);
		return details;
	}

	/**
	 * Every message targets the test tender. Each given ID becomes an attachment named ID.pdf,
	 * kept in argument order, because the request factory fills the offer's containers from that
	 * order.
	 */
	private static SendMessageDetailsDTO message(String... attachmentIds) {
		SendMessageDetailsDTO details = new SendMessageDetailsDTO();
		details.setTenderId(TENDER_ID);
		details.setSenderName("ACME");
		details.setClientVersion("4.0");
		for (String id : attachmentIds) {
			AttachmentDTO attachment = new AttachmentDTO();
			attachment.setAttachmentID(id);
			attachment.setFilename(id + ".pdf");
			details.getAttachments().add(attachment);
		}
		return details;
	}
}
