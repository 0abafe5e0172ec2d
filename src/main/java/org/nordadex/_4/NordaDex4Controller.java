/*
 * Exposes a REST API under /api that turns JSON request bodies into SOAP messages, posts them to
 * one configured endpoint and hands back the answers. Each handler passes its DTO to
 * NordaDex4RequestFactory to build a message object. The untyped send turns that object into SOAP
 * XML, posts it, prettifies the answer and validates it with NordaDex4SoapValidator. The typed
 * send then unmarshals that validated XML into a response class that the mappers turn into DTOs.
 * The /osci handlers never contact the remote service and only render the built message as XML;
 * the last two handlers parse a posted string locally.
 */
package org.nordadex._4;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.transform.stream.StreamSource;

import org.nordadex._4.mapper.AttachmentToAttachmentDTOMapper;
import org.nordadex._4.mapper.CredentialItemMapper;
import org.nordadex._4.mapper.TenderingProcedureMapper;
import org.nordadex.api.MessageTransformer;
import org.nordadex.api.domain.AttachmentDTO;
import org.nordadex.api.domain.BusinessMessageDTO;
import org.nordadex.api.domain.MessageInfoDTO;
import org.nordadex.api.domain.OsciInformationDTO;
import org.nordadex.api.domain.OsciTransferIdDTO;
import org.nordadex.api.domain.TenderingProcedureDTO;
import org.nordadex.api.domain.request.GetDocumentDetailsDTO;
import org.nordadex.api.domain.request.GetMessagesDetailsDTO;
import org.nordadex.api.domain.request.GetOsciTransferIdDTO;
import org.nordadex.api.domain.request.SendMessageDetailsDTO;
import org.nordadex.api.domain.request.SubscribeRequestDetailsDTO;
import org.nordadex.xsd.client_interface.service._4.MsgGetDocumentResponse;
import org.nordadex.xsd.client_interface.service._4.MsgGetOSCITransferIDResponse;
import org.nordadex.xsd.client_interface.service._4.MsgGetTenderIDsResponse;
import org.nordadex.xsd.client_interface.service._4.MsgSubscriptionResponse;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
@RequestMapping("/api")
public class NordaDex4Controller {

	/**
	 * Content type set on every outgoing request in send: application/soap+xml with a UTF-8
	 * charset parameter.
	 */
	private static final MediaType SOAP_XML = new MediaType("application", "soap+xml", StandardCharsets.UTF_8);

	/**
	 * Built here with default settings rather than injected, so timeouts and error handling are
	 * the RestTemplate defaults; one instance serves all requests.
	 */
	private final RestTemplate restTemplate = new RestTemplate();
	private final NordaDex4SoapValidator validator;
	private final NordaDex4BusinessMessageParser parser;
	private final TenderingProcedureMapper tenderingProcedureMapper;
	private final AttachmentToAttachmentDTOMapper attachmentMapper;
	private final CredentialItemMapper credentialItemMapper;
	/**
	 * The single endpoint that every send posts to, taken from the nordadex.url property.
	 */
	private final String url;

	public NordaDex4Controller(NordaDex4SoapValidator validator, NordaDex4BusinessMessageParser parser, TenderingProcedureMapper tenderingProcedureMapper,
			AttachmentToAttachmentDTOMapper attachmentMapper, CredentialItemMapper credentialItemMapper, @Value("${nordadex.url}") String url) {
		this.validator = validator;
		this.parser = parser;
		this.tenderingProcedureMapper = tenderingProcedureMapper;
		this.attachmentMapper = attachmentMapper;
		this.credentialItemMapper = credentialItemMapper;
		this.url = url;
	}

	@PostMapping("/subscription")
	public List<TenderingProcedureDTO> subscribe(@RequestBody SubscribeRequestDetailsDTO details) {
		// The subscription answer is validated, unmarshalled to MsgSubscriptionResponse, and its
		// procedures are mapped to TenderingProcedureDTOs.
		return tenderingProcedureMapper.map(send(NordaDex4RequestFactory.createMsgSubscriptionRequest(details), MsgSubscriptionResponse.class).getProcedures());
	}

	@GetMapping("/tenderIds")
	public List<TenderingProcedureDTO> getTenderIds() {
		// Takes no input; the request comes entirely from the factory and the answer is mapped
		// like the subscription answer.
		return tenderingProcedureMapper.map(send(NordaDex4RequestFactory.createMsgGetTenderIdsRequest(), MsgGetTenderIDsResponse.class).getProcedures());
	}

	@PostMapping("/document")
	public AttachmentDTO getDocument(@RequestBody GetDocumentDetailsDTO details) {
		// Only the single attachment of the document answer is mapped and returned.
		return attachmentMapper.map(send(NordaDex4RequestFactory.createMsgGetDocumentRequest(details), MsgGetDocumentResponse.class).getAttachment());
	}

	@PostMapping("/messages")
	public List<BusinessMessageDTO> getMessages(@RequestBody GetMessagesDetailsDTO details) {
		// Uses the untyped send, so the parser receives the validated, prettified XML string
		// instead of an unmarshalled object.
		return parser.parseBusinessMessages(send(NordaDex4RequestFactory.getMsgGetMessagesRequest(details)));
	}

	@PostMapping("/inquiry")
	public String sendInquiry(@RequestBody SendMessageDetailsDTO details) {
		// Returns the prettified, validated SOAP answer as text without unmarshalling it; the four
		// handlers below work the same way with other factory messages.
		return send(NordaDex4RequestFactory.getClientInquiry(details));
	}

	@PostMapping("/offer")
	public String sendOffer(@RequestBody SendMessageDetailsDTO details) {
		return send(NordaDex4RequestFactory.getOfferMessage(details));
	}

	@PostMapping("/offerWithdrawal")
	public String sendOfferWithdrawal(@RequestBody SendMessageDetailsDTO details) {
		return send(NordaDex4RequestFactory.getOfferWithdrawal(details));
	}

	@PostMapping("/participation")
	public String sendParticipation(@RequestBody SendMessageDetailsDTO details) {
		return send(NordaDex4RequestFactory.getParticipationMessage(details));
	}

	@PostMapping("/participationWithdrawal")
	public String sendParticipationWithdrawal(@RequestBody SendMessageDetailsDTO details) {
		return send(NordaDex4RequestFactory.getParticipationWithdrawalMessage(details));
	}

	@PostMapping("/osciTransferId")
	public OsciTransferIdDTO getOsciTransferId(@RequestBody GetOsciTransferIdDTO details) {
		MsgGetOSCITransferIDResponse response = send(NordaDex4RequestFactory.msgGetOSCITransferIDRequest(details), MsgGetOSCITransferIDResponse.class);
		OsciTransferIdDTO osciTransferId = new OsciTransferIdDTO();
		// The transfer id is copied from the unmarshalled answer as it is.
		osciTransferId.setOsciTransferId(response.getOSCITransferID());
		// Each credential item is mapped on its own, and the results are collected into a new list
		// in the answer's order.
		osciTransferId.setCredentialItems(response.getCredentialItems().stream().map(credentialItemMapper::map).collect(Collectors.toList()));
		return osciTransferId;
	}

	@PostMapping("/osci/offer")
	public String getOfferForOsci(@RequestBody SendMessageDetailsDTO details) {
		// The message is rendered with getXml rather than getSoapXml and is not sent; the caller
		// gets the prettified XML to transmit itself. The next three handlers follow the same
		// pattern.
		return prettify(MessageTransformer.getXml(NordaDex4RequestFactory.getOfferMessageForOsci(details)));
	}

	@PostMapping("/osci/offerWithdrawal")
	public String getOfferWithdrawalForOsci(@RequestBody SendMessageDetailsDTO details) {
		return prettify(MessageTransformer.getXml(NordaDex4RequestFactory.getOfferWithdrawalMessageForOsci(details)));
	}

	@PostMapping("/osci/participation")
	public String getParticipationForOsci(@RequestBody SendMessageDetailsDTO details) {
		return prettify(MessageTransformer.getXml(NordaDex4RequestFactory.getParticipationMessageForOsci(details)));
	}

	@PostMapping("/osci/participationWithdrawal")
	public String getParticipationWithdrawalForOsci(@RequestBody SendMessageDetailsDTO details) {
		return prettify(MessageTransformer.getXml(NordaDex4RequestFactory.getParticipationWithdrawalMessageForOsci(details)));
	}

	@PostMapping("/osciInformation")
	public OsciInformationDTO getOsciInformation(@RequestBody String ittMessage) {
		// Parsed locally from the posted string; no remote call and no schema validation happen on
		// this path.
		return parser.parseOsciInformation(ittMessage);
	}

	@PostMapping("/messageInfo")
	public MessageInfoDTO getMessageInfo(@RequestBody String message) {
		return parser.parseMessageInfo(message);
	}

	/**
	 * The order is build SOAP XML, post it, prettify the answer, validate it, return it. The
	 * string that is returned is exactly the one that was validated.
	 */
	private String send(Object request) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(SOAP_XML);
		// Prettifying reparses the answer, so a malformed answer fails here before the validator
		// runs.
		String answer = prettify(restTemplate.postForObject(url, new HttpEntity<>(MessageTransformer.getSoapXml(request), headers), String.class));
		// The validator reads the prettified text through a fresh reader, which leaves the answer
		// string untouched for the return.
		validator.validate(new StreamSource(new StringReader(answer)));
		return answer;
	}

	private <T> T send(Object request, Class<T> answerType) {
		// Reuses the untyped send, so unmarshalling into answerType only starts after the answer
		// has been validated.
		return MessageTransformer.getObjectFromSoapXml(answerType, send(request));
	}

	private static String prettify(String xml) {
		// Parses the text into a document and serializes it again with formatting; parse errors
		// from createDocumentFrom propagate to the caller.
		return MessageTransformer.getAsPrettifiedString(MessageTransformer.createDocumentFrom(xml));
	}
}
