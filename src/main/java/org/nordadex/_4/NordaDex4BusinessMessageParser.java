/*
 * Turns version-4 client-interface XML into DTOs by two routes. Plain DOM lookups by namespace and
 * local name read single values: the tendering procedure ID, the OSCI submission settings and the
 * message ID. parseBusinessMessages reads each messageBundle both from a DOM pass and from an
 * object binding of the same response made by MessageTransformer. Each bundle's bound message gets
 * its BusinessMessageType from the messageTypes map. retrieveAttachmentReferenceList then sends
 * it, by concrete class, to a per-type extractor that collects attachment identifiers and names.
 * Every public method parses its own input string, so calls share no state apart from the map
 * filled in the constructor.
 */
package org.nordadex._4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.nordadex._interface.xsd._4.AbstractServerMessage;
import org.nordadex._interface.xsd._4.InvitationToParticipationMessageType;
import org.nordadex._interface.xsd._4.InvitationToTenderMessageType;
import org.nordadex._interface.xsd._4.OfferDeliveryReceiptMessageType;
import org.nordadex._interface.xsd._4.OfferWithdrawalDeliveryReceiptMessageType;
import org.nordadex._interface.xsd._4.ParticipationDeliveryReceiptMessageType;
import org.nordadex._interface.xsd._4.ParticipationWithdrawalDeliveryReceiptMessageType;
import org.nordadex._interface.xsd._4.ResultNoticeMessageType;
import org.nordadex._interface.xsd._4.ServerInquiryMessageType;
import org.nordadex._interface.xsd._4.TenderMetaInformationMessageType;
import org.nordadex.api.MessageTransformer;
import org.nordadex.api.domain.AttachmentReferenceDTO;
import org.nordadex.api.domain.BusinessMessageDTO;
import org.nordadex.api.domain.BusinessMessageType;
import org.nordadex.api.domain.IntermediaryDetailsDTO;
import org.nordadex.api.domain.MessageInfoDTO;
import org.nordadex.api.domain.OsciInformationDTO;
import org.nordadex.datatypes.xsd._4.ExistingObjectReference;
import org.nordadex.documents.xsd._4.DocumentsPackageContent;
import org.nordadex.documents.xsd._4.DocumentsPackageContentDocument;
import org.nordadex.documents.xsd._4.DocumentsPackageContentProvidedDocument;
import org.nordadex.documents.xsd._4.InquiryDocumentType;
import org.nordadex.documents.xsd._4.InvitationToParticipationDocumentType;
import org.nordadex.documents.xsd._4.InvitationToTenderDocumentType;
import org.nordadex.documents.xsd._4.OfferDeliveryReceiptDocumentType;
import org.nordadex.documents.xsd._4.ParticipationDeliveryReceiptDocumentType;
import org.nordadex.documents.xsd._4.TenderMetaInformationDetails;
import org.nordadex.documents.xsd._4.TenderMetaInformationDocumentType;
import org.nordadex.documents.xsd._4.TransformationDetails;
import org.nordadex.documents.xsd._4.WithdrawalDeliveryReceiptDocumentType;
import org.nordadex.xsd.client_interface.service._4.MsgGetMessagesResponse;
import org.nordadex.xsd.client_interface.service._4.MsgTypeGetMessagesResponse;

import uk.kludje.Nullifier;

@Component
public class NordaDex4BusinessMessageParser {
	/**
	 * These namespace URIs and local names are matched with getElementsByTagNameNS. An element is
	 * found only when both its namespace URI and its local name match exactly; the prefixes used
	 * in the XML play no part.
	 */
	public static final String NAMESPACE_CLIENT_INTERFACE_4 = "http://nordadex.org/xsd/client-interface/service/4";
	public static final String TAG_NAME_MESSAGE_BUNDLE = "messageBundle";
	
	public static final String NAMESPACE_DOCUMENTS = "http://nordadex.org/documents/xsd/4";
	/**
	 * Although grouped with the documents constants, this name is looked up in
	 * NAMESPACE_INTERFACE_4.
	 */
	public static final String TAG_NAME_TENDERING_PROCEDURE_ID = "tenderingProcedureID";
	/**
	 * The OSCI submission element and its five child elements below are all looked up in
	 * NAMESPACE_DOCUMENTS.
	 */
	public static final String TAG_NAME_OSCI_SUBMISSION = "osciSubmission";
	public static final String TAG_NAME_INTERMEDIARY_URI = "intermediaryURI";
	public static final String TAG_NAME_INTERMEDIARY_SUPPORTS_CRYPTOGRAPHIC_TIMESTAMPS = "intermediarySupportsCryptographicTimestamps";
	public static final String TAG_NAME_USE_TRANSPORT_ENCRYPTION = "useTransportEncryption";
	public static final String TAG_NAME_INTERMEDIARY_PUBLIC_KEY_REFERENCE = "intermediaryPublicKeyReference";
	public static final String TAG_NAME_ADDRESSEE_PUBLIC_KEY_REFERENCE = "addresseePublicKeyReference";

	/**
	 * Both names are looked up in NAMESPACE_INTERFACE_4 by parseMessageInfo.
	 */
	public static final String TAG_NAME_MESSAGE_INFO = "messageInfo";
	public static final String TAG_NAME_MESSAGE_ID = "messageID";

	/**
	 * This namespace is used for the tenderingProcedureID, messageInfo and messageID lookups.
	 */
	public static final String NAMESPACE_INTERFACE_4 = "http://nordadex.org/interface/xsd/4";
	
	/**
	 * Maps the simple class name of a bound message to its BusinessMessageType.
	 * parseBusinessMessages looks it up with getClass().getSimpleName(), so a class not registered
	 * here, such as a subclass with another simple name, gets a null type. Because the map is
	 * public and mutable, entries added after construction are seen by later parses.
	 */
	public Map<String, BusinessMessageType> messageTypes = new HashMap<>();

	/**
	 * Registers the same nine message classes that retrieveAttachmentReferenceList dispatches on.
	 * Keys are simple names only, so two classes with equal simple names from different packages
	 * would overwrite one another.
	 */
	public NordaDex4BusinessMessageParser() {
		messageTypes.put(ServerInquiryMessageType.class.getSimpleName(), BusinessMessageType.INQUIRY);
		messageTypes.put(InvitationToParticipationMessageType.class.getSimpleName(), BusinessMessageType.ITP);
		messageTypes.put(InvitationToTenderMessageType.class.getSimpleName(), BusinessMessageType.ITT);
		messageTypes.put(OfferDeliveryReceiptMessageType.class.getSimpleName(), BusinessMessageType.OFFER_DELIVERY_RECEIPT);
		messageTypes.put(OfferWithdrawalDeliveryReceiptMessageType.class.getSimpleName(), BusinessMessageType.OFFER_WITHDRAWAL_DELIVERY_RECEIPT);
		messageTypes.put(ParticipationDeliveryReceiptMessageType.class.getSimpleName(), BusinessMessageType.PARTICIPATION_DELIVERY_RECEIPT);
		messageTypes.put(ParticipationWithdrawalDeliveryReceiptMessageType.class.getSimpleName(), BusinessMessageType.PARTICIPATION_WITHDRAWAL_DELIVERY_RECEIPT);
		messageTypes.put(ResultNoticeMessageType.class.getSimpleName(), BusinessMessageType.RESULT_NOTICE);
		messageTypes.put(TenderMetaInformationMessageType.class.getSimpleName(), BusinessMessageType.TMI);
	}

	/**
	 * Returns the first osciSubmission element in document order, or null when there is none,
	 * because NodeList.item returns null past the end of the list.
	 */
	public Element parseOsciSubmissionNode(String prettifiedIttMessage) {
		Document document = MessageTransformer.createDocumentFrom(prettifiedIttMessage);
		return getOsciSubmissionNode(document);
	}
	
	/**
	 * Builds the OSCI settings for one message. With no osciSubmission element, the intermediary
	 * details object is still attached, with none of its setters called. Missing child elements
	 * become empty strings, or false for the two flags. The procedure ID falls back to an empty
	 * string.
	 */
	public OsciInformationDTO parseOsciInformation(String prettifiedIttMessage) {
		Document document = MessageTransformer.createDocumentFrom(prettifiedIttMessage);

		IntermediaryDetailsDTO intermediaryDetails = new IntermediaryDetailsDTO();
		// Parses the input string a second time through parseOsciSubmissionNode instead of
		// searching document. Both trees come from the same text, so the settings and the
		// procedure ID describe the same message.
		Element osciSubmissionNode = parseOsciSubmissionNode(prettifiedIttMessage);
		if (osciSubmissionNode != null) {
			intermediaryDetails.setIntermediaryURI(extractDocumentTextContent(osciSubmissionNode, TAG_NAME_INTERMEDIARY_URI));
			intermediaryDetails.setSupportsCryptographicTimestamps(extractBoolean(osciSubmissionNode, TAG_NAME_INTERMEDIARY_SUPPORTS_CRYPTOGRAPHIC_TIMESTAMPS));
			intermediaryDetails.setUseTransportEncryption(extractBoolean(osciSubmissionNode, TAG_NAME_USE_TRANSPORT_ENCRYPTION));
			intermediaryDetails.setIntermediaryPublicKeyReference(extractDocumentTextContent(osciSubmissionNode, TAG_NAME_INTERMEDIARY_PUBLIC_KEY_REFERENCE));
			intermediaryDetails.setAddresseePublicKeyReference(extractDocumentTextContent(osciSubmissionNode, TAG_NAME_ADDRESSEE_PUBLIC_KEY_REFERENCE));
		}
		
		OsciInformationDTO osciInformation = new OsciInformationDTO();
		osciInformation.setIntermediaryDetails(intermediaryDetails);
		osciInformation.setTenderingProcedureId(getTenderingProcedureId(document));
		return osciInformation;
	}

	public String parseTenderingProcedureId(String prettifiedIttMessage) {
		Document document = MessageTransformer.createDocumentFrom(prettifiedIttMessage);
		return getTenderingProcedureId(document);
	}

	/**
	 * Takes only the first tenderingProcedureID anywhere in the tree, nested or not. It returns ""
	 * when the element is absent, so callers cannot tell an absent ID from an empty element.
	 */
	private String getTenderingProcedureId(Document document) {
		Node tenderingProcedureIDNode = document.getElementsByTagNameNS(NAMESPACE_INTERFACE_4, TAG_NAME_TENDERING_PROCEDURE_ID).item(0);
		return tenderingProcedureIDNode != null ? tenderingProcedureIDNode.getTextContent() : "";
	}

	private Element getOsciSubmissionNode(Document document) {
		return (Element) document.getElementsByTagNameNS(NAMESPACE_DOCUMENTS, TAG_NAME_OSCI_SUBMISSION).item(0);
	}

	/**
	 * Searches all descendants of parentNode, not just direct children, and returns the text
	 * content of the first match. That text joins the text of any nested elements. An absent
	 * element yields "". parentNode must not be null.
	 */
	private String extractTextContent(Element parentNode, String namespace, String tagName) {
		Node childNode = parentNode.getElementsByTagNameNS(namespace, tagName).item(0);
		return childNode != null ? childNode.getTextContent(): "";
	}

	private String extractDocumentTextContent(Element parentNode, String tagName) {
		return extractTextContent(parentNode, NAMESPACE_DOCUMENTS, tagName);
	}

	/**
	 * Only the exact text "true" gives true. Values such as "TRUE", "1", " true" or a missing
	 * element (read as "") all give false, since the text is neither trimmed nor case-folded.
	 */
	private boolean extractBoolean(Element parentNode, String tagName) {
		return extractDocumentTextContent(parentNode, tagName).equals(Boolean.TRUE.toString());
	}

	/**
	 * Reads the response twice. The DOM NodeList supplies each bundle's raw XML for details, and
	 * the bound object list supplies type, order number and attachments. The two are paired by
	 * index, so both must hold the bundles in the same order. Every NodeList index is looked up in
	 * the object list, which throws IndexOutOfBoundsException if that list is shorter. A response
	 * without bundles gives an empty list.
	 */
	public List<BusinessMessageDTO> parseBusinessMessages(String prettifiedResponse) {
		Document document = MessageTransformer.createDocumentFrom(prettifiedResponse);
		
		// Matches messageBundle elements at any depth, in document order; this order is what pairs
		// them with the bound bundles.
		NodeList messageBundleNodes = document.getElementsByTagNameNS(NAMESPACE_CLIENT_INTERFACE_4, TAG_NAME_MESSAGE_BUNDLE);

		List<BusinessMessageDTO> messages = new ArrayList<>(); 
		MsgGetMessagesResponse msgGetMessagesResponse = MessageTransformer.getObjectFromSoapXml(MsgGetMessagesResponse.class, prettifiedResponse);
		List<MsgTypeGetMessagesResponse.MessageBundle> messageBundleObjects = msgGetMessagesResponse.getMessageBundles();
		for (int i = 0; i < messageBundleNodes.getLength(); i++) {
			BusinessMessageDTO businessMessage = new BusinessMessageDTO();
			
			// Serializes only this bundle element, so details holds one bundle's XML rather than
			// the whole response.
			String messageXml = MessageTransformer.getAsPrettifiedString(messageBundleNodes.item(i));
			businessMessage.setDetails(messageXml);
			
			MsgTypeGetMessagesResponse.MessageBundle messageBundle = messageBundleObjects.get(i);
			// The type is null when the message's runtime class has no entry in messageTypes.
			businessMessage.setType(messageTypes.get(messageBundle.getMessage().getClass().getSimpleName()));
			businessMessage.setOrderNumber(messageBundle.getResponseMessageOrderNumber());
			// Attachment references depend only on the bound message object, not on the DOM node
			// used for details.
			businessMessage.setAttachmentReferenceList(retrieveAttachmentReferenceList(messageBundle.getMessage()));

			messages.add(businessMessage);
		}
		
		return messages;
	}

	/**
	 * Dispatches on the runtime class with instanceof checks taken in a fixed order, and the first
	 * matching branch wins. Any other message, including null (instanceof is false for null), gets
	 * a new empty list rather than null.
	 */
	private List<AttachmentReferenceDTO> retrieveAttachmentReferenceList(AbstractServerMessage message) {
		if (message instanceof InvitationToParticipationMessageType) {
			return extractParticipationAttachments((InvitationToParticipationMessageType) message);
		}
		if (message instanceof ServerInquiryMessageType) {
			return extractServerInquiryAttachments((ServerInquiryMessageType) message);
		}
		if (message instanceof OfferDeliveryReceiptMessageType) {
			return extractOfferDeliveryReceiptAttachments((OfferDeliveryReceiptMessageType) message);
		}
		if (message instanceof ParticipationWithdrawalDeliveryReceiptMessageType) {
			return extractParticipationWithdrawalDeliveryReceiptAttachments((ParticipationWithdrawalDeliveryReceiptMessageType) message);
		}
		if (message instanceof ParticipationDeliveryReceiptMessageType) {
			return extractParticipationDeliveryReceiptAttachments((ParticipationDeliveryReceiptMessageType) message);
		}
		if (message instanceof ResultNoticeMessageType) {
			return extractResultNoticeAttachments((ResultNoticeMessageType) message);
		}
		if (message instanceof TenderMetaInformationMessageType) {
			return extractTenderMetaInformationAttachments((TenderMetaInformationMessageType) message);
		}
		if (message instanceof InvitationToTenderMessageType) {
			return extractInvitationToTenderAttachments((InvitationToTenderMessageType) message);
		}
		if (message instanceof OfferWithdrawalDeliveryReceiptMessageType) {
			return extractOfferWithdrawalDeliveryReceiptAttachments((OfferWithdrawalDeliveryReceiptMessageType) message);
		}
		return new ArrayList<>();
	}

	/**
	 * Collects up to two references, receipt first and then receipt report, both read from the
	 * withdrawal receipt document. Each is added only when its chained lookup through Nullifier
	 * yields non-null, so the list has zero, one or two entries.
	 */
	private List<AttachmentReferenceDTO> extractOfferWithdrawalDeliveryReceiptAttachments(OfferWithdrawalDeliveryReceiptMessageType message) {
		List<AttachmentReferenceDTO> attachmentReferenceDTOList = new ArrayList<>();
		ExistingObjectReference platformSpecificReceipt = Nullifier.eval(message,
			 OfferWithdrawalDeliveryReceiptMessageType::getDocument,
			 WithdrawalDeliveryReceiptDocumentType::getPlatformSpecificReceipt
		);
		if (platformSpecificReceipt != null) {
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(platformSpecificReceipt.getAttachmentIdentifier(), platformSpecificReceipt.getName()));
		}

		ExistingObjectReference platformSpecificReceiptReport = Nullifier.eval(message,
				OfferWithdrawalDeliveryReceiptMessageType::getDocument,
				WithdrawalDeliveryReceiptDocumentType::getPlatformSpecificReceiptReport
		);
		if (platformSpecificReceiptReport != null) {
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(platformSpecificReceiptReport.getAttachmentIdentifier(), platformSpecificReceiptReport.getName()));
		}
		
		return attachmentReferenceDTOList;
	}

	private List<AttachmentReferenceDTO> extractInvitationToTenderAttachments(InvitationToTenderMessageType message) {
		// The tender document list comes from a chained lookup, and a null result is replaced by
		// an empty list so the stream below still runs.
		List<DocumentsPackageContent> tenderDocumentList = Nullifier.eval(message,
			InvitationToTenderMessageType::getDocument,
			InvitationToTenderDocumentType::getTenderDocuments
		);
		tenderDocumentList = tenderDocumentList == null ? new ArrayList<>() : tenderDocumentList;

		// Keeps only packages whose document carries a provided document, and names each reference
		// by the package's display name. getDocument() itself is not null-checked, so every
		// package here must have a document.
		return tenderDocumentList.stream()
			.filter(documentsPackageContent -> documentsPackageContent.getDocument().getProvidedDocument() != null)
			.map(documentsPackageContent -> new AttachmentReferenceDTO(documentsPackageContent.getDocument().getProvidedDocument().getAttachmentIdentifier(), documentsPackageContent.getDisplayName()))
			.collect(Collectors.toList());
	}

	/**
	 * Uses the tender meta information's reference number as the attachment identifier, with an
	 * empty name. At most one entry results, and none when the chained lookup gives null.
	 */
	private List<AttachmentReferenceDTO> extractTenderMetaInformationAttachments(TenderMetaInformationMessageType message) {
		List<AttachmentReferenceDTO> attachmentReferenceDTOList = new ArrayList<>();
		String referenceNumber = Nullifier.eval(message,
			TenderMetaInformationMessageType::getDocument,
			TenderMetaInformationDocumentType::getTenderMetaInformationDetails,
			TenderMetaInformationDetails::getReferenceNumber
		);
		if (referenceNumber != null) {
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(referenceNumber, ""));
		}
		
		return attachmentReferenceDTOList;
	}

	private List<AttachmentReferenceDTO> extractResultNoticeAttachments(ResultNoticeMessageType message) {
		List<ExistingObjectReference> documentReferenceList = Nullifier.eval(message,
			ResultNoticeMessageType::getDocument,
			InquiryDocumentType::getDocumentReferences
		);
		documentReferenceList = documentReferenceList == null ? new ArrayList<>() : documentReferenceList;

		// Maps each document reference to its identifier and name, keeping list order. A null list
		// was replaced just above, so this always returns a list.
		return documentReferenceList.stream()
			.map(existingObjectReference -> new AttachmentReferenceDTO(existingObjectReference.getAttachmentIdentifier(), existingObjectReference.getName()))
			.collect(Collectors.toList());
	}

	/**
	 * Follows the same two-step pattern as the withdrawal receipts, but reads from
	 * ParticipationDeliveryReceiptDocumentType. The receipt always comes before the report in the
	 * result.
	 */
	private List<AttachmentReferenceDTO> extractParticipationDeliveryReceiptAttachments(ParticipationDeliveryReceiptMessageType message) {
		List<AttachmentReferenceDTO> attachmentReferenceDTOList = new ArrayList<>();
		ExistingObjectReference platformSpecificReceipt = Nullifier.eval(message,
				ParticipationDeliveryReceiptMessageType::getDocument,
				ParticipationDeliveryReceiptDocumentType::getPlatformSpecificReceipt
		);
		if (platformSpecificReceipt != null) {
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(platformSpecificReceipt.getAttachmentIdentifier(), platformSpecificReceipt.getName()));
		}
		
		ExistingObjectReference platformSpecificReceiptReport = Nullifier.eval(message,
				ParticipationDeliveryReceiptMessageType::getDocument,
				ParticipationDeliveryReceiptDocumentType::getPlatformSpecificReceiptReport
		);
		if (platformSpecificReceiptReport != null) {
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(platformSpecificReceiptReport.getAttachmentIdentifier(), platformSpecificReceiptReport.getName()));
		}
		
		return attachmentReferenceDTOList;
	}

	/**
	 * Reads the same WithdrawalDeliveryReceiptDocumentType getters as the offer withdrawal
	 * variant, so equal document content yields equal references.
	 */
	private List<AttachmentReferenceDTO> extractParticipationWithdrawalDeliveryReceiptAttachments(ParticipationWithdrawalDeliveryReceiptMessageType message) {
		List<AttachmentReferenceDTO> attachmentReferenceDTOList = new ArrayList<>();
		ExistingObjectReference platformSpecificReceipt = Nullifier.eval(message,
				ParticipationWithdrawalDeliveryReceiptMessageType::getDocument,
				WithdrawalDeliveryReceiptDocumentType::getPlatformSpecificReceipt
		);
		if (platformSpecificReceipt != null) {
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(platformSpecificReceipt.getAttachmentIdentifier(), platformSpecificReceipt.getName()));
		}

		ExistingObjectReference platformSpecificReceiptReport = Nullifier.eval(message,
				ParticipationWithdrawalDeliveryReceiptMessageType::getDocument,
				WithdrawalDeliveryReceiptDocumentType::getPlatformSpecificReceiptReport
		);
		if (platformSpecificReceiptReport != null) {
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(platformSpecificReceiptReport.getAttachmentIdentifier(), platformSpecificReceiptReport.getName()));
		}
		
		return attachmentReferenceDTOList;
	}

	/**
	 * Adds one entry per participation package, even when the package has no provided document.
	 * The identifier is the package's document ID, and the name is the transformation target
	 * filename from a chained lookup.
	 */
	private List<AttachmentReferenceDTO> extractParticipationAttachments(InvitationToParticipationMessageType message) {
		List<DocumentsPackageContent> participationDocumentList = Nullifier.eval(message,
			InvitationToParticipationMessageType::getDocument,
			InvitationToParticipationDocumentType::getParticipationDocuments
		);
		participationDocumentList = participationDocumentList == null ? new ArrayList<>() : participationDocumentList;
		
		List<AttachmentReferenceDTO> attachmentReferenceDTOList = new ArrayList<>();
		for (DocumentsPackageContent documentsPackageContent : participationDocumentList) {
			final String filename = Nullifier.eval(documentsPackageContent.getDocument(),
				DocumentsPackageContentDocument::getProvidedDocument,
				DocumentsPackageContentProvidedDocument::getApplyTransformation,
				TransformationDetails::getTargetFilename
			);
			
			// filename is passed on unchecked, so a reference may carry a null name when the
			// chained lookup finds nothing.
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(documentsPackageContent.getDocumentID(), filename));
		}
		
		return attachmentReferenceDTOList;
	}
	
	/**
	 * Reads the same InquiryDocumentType references as the result-notice extractor, but leaves
	 * every name empty and keeps only the identifiers.
	 */
	private List<AttachmentReferenceDTO> extractServerInquiryAttachments(ServerInquiryMessageType message) {
		List<ExistingObjectReference> documentReferenceList = Nullifier.eval(message,
			ServerInquiryMessageType::getDocument,
			InquiryDocumentType::getDocumentReferences
		);
		documentReferenceList = documentReferenceList == null ? new ArrayList<>() : documentReferenceList;

		return documentReferenceList.stream()
			.map(existingObjectReference -> new AttachmentReferenceDTO(existingObjectReference.getAttachmentIdentifier(), ""))
			.collect(Collectors.toList());
	}
	/**
	 * The receipt and the receipt report are each optional; when both are present, the receipt
	 * comes first in the result.
	 */
	private List<AttachmentReferenceDTO> extractOfferDeliveryReceiptAttachments(OfferDeliveryReceiptMessageType message) {
		List<AttachmentReferenceDTO> attachmentReferenceDTOList = new ArrayList<>();
		ExistingObjectReference platformSpecificReceipt = Nullifier.eval(message,
			 OfferDeliveryReceiptMessageType::getDocument,
			 OfferDeliveryReceiptDocumentType::getPlatformSpecificReceipt
		);
		if (platformSpecificReceipt != null) {
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(platformSpecificReceipt.getAttachmentIdentifier(), platformSpecificReceipt.getName()));
		}
		
		ExistingObjectReference platformSpecificReceiptReport = Nullifier.eval(message,
			 OfferDeliveryReceiptMessageType::getDocument,
			 OfferDeliveryReceiptDocumentType::getPlatformSpecificReceiptReport
		);
		if (platformSpecificReceiptReport != null) {
			attachmentReferenceDTOList.add(new AttachmentReferenceDTO(platformSpecificReceiptReport.getAttachmentIdentifier(), platformSpecificReceiptReport.getName()));
		}
		
		return attachmentReferenceDTOList;
	}

	/**
	 * Reads only the first messageInfo element and the first messageID beneath it. The XML must
	 * contain a messageInfo element, because extractTextContent is called on it without a null
	 * check. A missing messageID gives an empty ID.
	 */
	public MessageInfoDTO parseMessageInfo(String businessMessageXml) {
		Document document = MessageTransformer.createDocumentFrom(businessMessageXml);
		Element messageInfoNode = (Element) document.getElementsByTagNameNS(NAMESPACE_INTERFACE_4, TAG_NAME_MESSAGE_INFO).item(0);
		
		MessageInfoDTO messageInfo = new MessageInfoDTO();
		messageInfo.setMessageId(extractTextContent(messageInfoNode, NAMESPACE_INTERFACE_4, TAG_NAME_MESSAGE_ID));
		
		return messageInfo;
	}

}
