/*
 * Builds the request and message objects for the version 4 client interface, each from a details
 * DTO or from nothing. Every send-type message and the OSCI transfer-ID request get their header
 * from getMessageHeader. That header carries a fresh random message ID and the current time, so
 * building the same request twice yields two distinct messages. Offer, participation and
 * withdrawal documents come from shared private helpers. These copy attachment IDs into primary
 * and secondary containers and set each reference or withdrawn-object ID in the built documents to
 * DEFAULT_GUID. The methods share no mutable state and can be called in any order.
 */
package org.nordadex._4;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.nordadex._4.mapper.AttachmentDTOToAttachmentUiMapper;
import org.nordadex._interface.xsd._4.ClientInquiryMessageType;
import org.nordadex._interface.xsd._4.MessageHeader;
import org.nordadex._interface.xsd._4.MessageInfo;
import org.nordadex._interface.xsd._4.MessagesOffer;
import org.nordadex._interface.xsd._4.MessagesOfferWithdrawal;
import org.nordadex._interface.xsd._4.MessagesParticipation;
import org.nordadex._interface.xsd._4.MessagesParticipationWithdrawal;
import org.nordadex._interface.xsd._4.OSCITransferIDRequestType;
import org.nordadex._interface.xsd._4.OfferMessageType;
import org.nordadex._interface.xsd._4.OfferWithdrawalMessageType;
import org.nordadex._interface.xsd._4.ParticipationMessageType;
import org.nordadex._interface.xsd._4.ParticipationWithdrawalMessageType;
import org.nordadex._interface.xsd._4.SenderInfo;
import org.nordadex.api.domain.AttachmentDTO;
import org.nordadex.api.domain.request.GetDocumentDetailsDTO;
import org.nordadex.api.domain.request.GetMessagesDetailsDTO;
import org.nordadex.api.domain.request.GetOsciTransferIdDTO;
import org.nordadex.api.domain.request.SendMessageDetailsDTO;
import org.nordadex.api.domain.request.SubscribeRequestDetailsDTO;
import org.nordadex.documents.xsd._4.ContainerObject;
import org.nordadex.documents.xsd._4.InquiryDocumentType;
import org.nordadex.documents.xsd._4.OfferDocumentType;
import org.nordadex.documents.xsd._4.ParticipationDocumentType;
import org.nordadex.documents.xsd._4.WithdrawalDocumentType;
import org.nordadex.xsd.client_interface.service._4.MessageSelector;
import org.nordadex.xsd.client_interface.service._4.MsgGetDocumentRequest;
import org.nordadex.xsd.client_interface.service._4.MsgGetMessagesRequest;
import org.nordadex.xsd.client_interface.service._4.MsgGetOSCITransferIDRequest;
import org.nordadex.xsd.client_interface.service._4.MsgGetTenderIDsRequest;
import org.nordadex.xsd.client_interface.service._4.MsgSendMessageRequest;
import org.nordadex.xsd.client_interface.service._4.MsgSendSynchronousMessageRequest;
import org.nordadex.xsd.client_interface.service._4.MsgSubscriptionRequest;

/**
 * Holds only static builders and is package-private, so only code in this package can build
 * requests through it.
 */
final class NordaDex4RequestFactory {

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private NordaDex4RequestFactory(){
	}

	/**
	 * Copies the tender ID and platform-specific ID only when each is non-null. A DTO with both
	 * null yields an empty subscription request. The DTO itself must not be null, or the first
	 * getter call throws NullPointerException.
	 */
	public static MsgSubscriptionRequest createMsgSubscriptionRequest(final SubscribeRequestDetailsDTO subscribeRequestDetailsDTO) {
		MsgSubscriptionRequest msgSubscriptionRequest = new MsgSubscriptionRequest();
		if (subscribeRequestDetailsDTO.getTenderId() != null) {
			msgSubscriptionRequest.setTenderID(subscribeRequestDetailsDTO.getTenderId());
		}
		if (subscribeRequestDetailsDTO.getPlatformSpecificId() != null) {
			msgSubscriptionRequest.setPlatformSpecificTenderID(subscribeRequestDetailsDTO.getPlatformSpecificId());
		}
		return msgSubscriptionRequest;
	}

	public static MsgGetDocumentRequest createMsgGetDocumentRequest(final GetDocumentDetailsDTO getDocumentDetailsDTO) {
		MsgGetDocumentRequest msgGetDocumentRequest = new MsgGetDocumentRequest();
		// A null document ID leaves the request ID unset instead of assigning null explicitly.
		if (getDocumentDetailsDTO.getDocumentId() != null) {
			msgGetDocumentRequest.setID(getDocumentDetailsDTO.getDocumentId());
		}
		return msgGetDocumentRequest;
	}

	public static MsgGetTenderIDsRequest createMsgGetTenderIdsRequest() {
		return new MsgGetTenderIDsRequest();
	}

	/**
	 * Unlike the other send builders, this wraps the message in the asynchronous
	 * MsgSendMessageRequest. The DTO contributes only the header fields. Subject and body are
	 * fixed literals, and the DTO's attachments are never read.
	 */
	public static MsgSendMessageRequest getClientInquiry(final SendMessageDetailsDTO sendMessageDetailsDTO) {
		MsgSendMessageRequest msgSendMessageRequest = new MsgSendMessageRequest();
		ClientInquiryMessageType clientInquiryMessageType = new ClientInquiryMessageType();
		clientInquiryMessageType.setMessageHeader(getMessageHeader(sendMessageDetailsDTO.getTenderId(), sendMessageDetailsDTO.getSenderName(),
				sendMessageDetailsDTO.getClientVersion()));
		InquiryDocumentType inquiryDocumentType = new InquiryDocumentType();
		inquiryDocumentType.setSubject("subject");
		inquiryDocumentType.setInquiryBody("");
		clientInquiryMessageType.setDocument(inquiryDocumentType);
		msgSendMessageRequest.setInquiryMessage(clientInquiryMessageType);
		return msgSendMessageRequest;
	}

	/**
	 * Sends the offer synchronously. The document comes from getOfferDocument, so the first and
	 * second attachment IDs become the primary and secondary containers.
	 */
	public static MsgSendSynchronousMessageRequest getOfferMessage(final SendMessageDetailsDTO sendMessageDetailsDTO) {
		MsgSendSynchronousMessageRequest msgSendSynchronousMessageRequest = new MsgSendSynchronousMessageRequest();
		OfferMessageType offerMessage = new OfferMessageType();
		offerMessage.setMessageHeader(getMessageHeader(sendMessageDetailsDTO.getTenderId(), sendMessageDetailsDTO.getSenderName(), sendMessageDetailsDTO.getClientVersion()));
		offerMessage.setDocument(getOfferDocument(sendMessageDetailsDTO.getAttachments()));
		msgSendSynchronousMessageRequest.setOfferMessage(offerMessage);
		return msgSendSynchronousMessageRequest;
	}

	public static MsgSendSynchronousMessageRequest getOfferWithdrawal(final SendMessageDetailsDTO sendMessageDetailsDTO) {
		final MsgSendSynchronousMessageRequest msgSendSynchronousMessageRequest = new MsgSendSynchronousMessageRequest();
		final OfferWithdrawalMessageType offerWithdrawalMessageType = new OfferWithdrawalMessageType();
		offerWithdrawalMessageType
				.setMessageHeader(getMessageHeader(sendMessageDetailsDTO.getTenderId(), sendMessageDetailsDTO.getSenderName(), sendMessageDetailsDTO.getClientVersion()));
		final WithdrawalDocumentType withdrawalDocumentType = new WithdrawalDocumentType();
		// The withdrawn-object ID and reason are fixed values. The withdrawal time is the moment
		// this request is built.
		withdrawalDocumentType.setObjectIDToWithdraw(DEFAULT_GUID);
		withdrawalDocumentType.setWithdrawalDateTime(new Date());
		withdrawalDocumentType.setWithdrawalReason("reason");
		offerWithdrawalMessageType.setDocument(withdrawalDocumentType);
		msgSendSynchronousMessageRequest.setOfferWithdrawalMessage(offerWithdrawalMessageType);

		// Set Attachments/Dokumente an Offer Withdrawal
		Long i = 0L;
		for (final AttachmentDTO dto : sendMessageDetailsDTO.getAttachments()) {
			// Reads the message back through the request, so the setter call above must run before
			// this loop or the getter would not return the message just built.
			msgSendSynchronousMessageRequest.getOfferWithdrawalMessage().getAttachments().add(AttachmentDTOToAttachmentUiMapper.map(dto, i++));
		}

		return msgSendSynchronousMessageRequest;
	}

	/**
	 * The container object is attached without primary or secondary container IDs, and the DTO's
	 * attachments are not read. getParticipationMessageForOsci instead fills both containers from
	 * the attachments.
	 */
	public static MsgSendSynchronousMessageRequest getParticipationMessage(final SendMessageDetailsDTO sendMessageDetailsDTO) {
		MsgSendSynchronousMessageRequest msgSendSynchronousMessageRequest = new MsgSendSynchronousMessageRequest();
		final ParticipationMessageType participationMessage = new ParticipationMessageType();
		participationMessage.setMessageHeader(getMessageHeader(sendMessageDetailsDTO.getTenderId(), sendMessageDetailsDTO.getSenderName(), sendMessageDetailsDTO.getClientVersion()));
		final ParticipationDocumentType participationDocumentType = new ParticipationDocumentType();
		final ContainerObject participationObject = new ContainerObject();
		// TODO - primaryContainer & secondaryContainer are missing
		participationDocumentType.setParticipationObject(participationObject);
		participationDocumentType.setAccordingITPMsgID(DEFAULT_GUID);
		participationMessage.setDocument(participationDocumentType);
		msgSendSynchronousMessageRequest.setParticipationMessage(participationMessage);
		return msgSendSynchronousMessageRequest;
	}

	/**
	 * Mirrors getOfferWithdrawal for participations: it uses the same fixed withdrawal document
	 * values and the same indexed attachment mapping, but places the message in the
	 * participation-withdrawal slot.
	 */
	public static MsgSendSynchronousMessageRequest getParticipationWithdrawalMessage(final SendMessageDetailsDTO sendMessageDetailsDTO) {
		final MsgSendSynchronousMessageRequest msgSendSynchronousMessageRequest = new MsgSendSynchronousMessageRequest();
		final ParticipationWithdrawalMessageType participationWithdrawalMessage = new ParticipationWithdrawalMessageType();
		participationWithdrawalMessage.setMessageHeader(getMessageHeader(sendMessageDetailsDTO.getTenderId(), sendMessageDetailsDTO.getSenderName(), sendMessageDetailsDTO.getClientVersion()));
		final WithdrawalDocumentType withdrawalDocumentType = new WithdrawalDocumentType();
		withdrawalDocumentType.setWithdrawalReason("reason");
		withdrawalDocumentType.setWithdrawalDateTime(new Date());
		withdrawalDocumentType.setObjectIDToWithdraw(DEFAULT_GUID);
		participationWithdrawalMessage.setDocument(withdrawalDocumentType);
		msgSendSynchronousMessageRequest.setParticipationWithdrawalMessage(participationWithdrawalMessage);

		// Set Attachments/Dokumente an Participation Withdrawal
		Long i = 0L;
		// The index runs from 0 in list order, as in getOfferWithdrawal. The list must not be
		// null.
		for (final AttachmentDTO dto : sendMessageDetailsDTO.getAttachments()) {
			msgSendSynchronousMessageRequest.getParticipationWithdrawalMessage().getAttachments().add(AttachmentDTOToAttachmentUiMapper.map(dto, i++));
		}

		return msgSendSynchronousMessageRequest;
	}

	/**
	 * Each of the three optional IDs adds its own sub-element independently. With only the ITT
	 * message ID set, only the Offer element is present. With all three set, Offer,
	 * ParticipationRequest and Withdrawal are all present. With none set, the request carries just
	 * the header.
	 */
	public static MsgGetOSCITransferIDRequest msgGetOSCITransferIDRequest(GetOsciTransferIdDTO getOsciTransferIdDTO) {
		final MsgGetOSCITransferIDRequest msgGetOSCITransferIDRequest = new MsgGetOSCITransferIDRequest();
		msgGetOSCITransferIDRequest
				.setMessageHeader(getMessageHeader(getOsciTransferIdDTO.getTenderId(), getOsciTransferIdDTO.getSenderName(), getOsciTransferIdDTO.getClientVersion()));

		if (getOsciTransferIdDTO.getAccordingITTMsgId() != null) {
			final OSCITransferIDRequestType.Offer offer = new OSCITransferIDRequestType.Offer();
			offer.setAccordingITTMsgID(getOsciTransferIdDTO.getAccordingITTMsgId());
			msgGetOSCITransferIDRequest.setOffer(offer);
		}
		if (getOsciTransferIdDTO.getAccordingITPMsgId() != null) {
			final OSCITransferIDRequestType.ParticipationRequest participationRequest = new OSCITransferIDRequestType.ParticipationRequest();
			participationRequest.setAccordingITPMsgID(getOsciTransferIdDTO.getAccordingITPMsgId());
			msgGetOSCITransferIDRequest.setParticipationRequest(participationRequest);
		}
		if (getOsciTransferIdDTO.getWithdrawalObjectId() != null) {
			final OSCITransferIDRequestType.Withdrawal withdrawal = new OSCITransferIDRequestType.Withdrawal();
			withdrawal.setObjectID(getOsciTransferIdDTO.getWithdrawalObjectId());
			msgGetOSCITransferIDRequest.setWithdrawal(withdrawal);
		}
		return msgGetOSCITransferIDRequest;
	}

	/**
	 * Only the tender ID, sender name and product version come from the caller; the other sender
	 * fields are constants. Each call creates a new header with its own random UUID and timestamp,
	 * so no header instance is shared between messages.
	 */
	private static MessageHeader getMessageHeader(String tender, String senderName, String version) {
		final MessageHeader messageHeader = new MessageHeader();
		messageHeader.setTenderingProcedureID(tender);
		final MessageInfo messageInfo = new MessageInfo();
		messageInfo.setMessageID(UUID.randomUUID().toString());
		messageInfo.setIssueDateTime(new Date());
		messageHeader.setMessageInfo(messageInfo);
		final SenderInfo senderInfo = new SenderInfo();
		senderInfo.setSenderName(senderName);
		senderInfo.setVendor("BeschA");
		senderInfo.setProduct("NordaDex Testclient");
		senderInfo.setProductVersion(version);
		senderInfo.setProductInstance("Testinstallation");
		senderInfo.setSupportURL("http://nordadex.org");
		messageHeader.setSenderInfo(senderInfo);
		return messageHeader;
	}

	/**
	 * Copies all three selector fields unconditionally. A null message ID, last known ID or tender
	 * ID therefore passes through as null, unlike the null-checked subscription and document
	 * builders.
	 */
	public static MsgGetMessagesRequest getMsgGetMessagesRequest(GetMessagesDetailsDTO getMessagesDetailsDTO) {
		final MsgGetMessagesRequest msgGetMessagesRequest = new MsgGetMessagesRequest();
		final MessageSelector messageSelector = new MessageSelector();
		messageSelector.setMessageID(getMessagesDetailsDTO.getMessageId());
		messageSelector.setLastKnownMessageID(getMessagesDetailsDTO.getLastKnownMessageId());
		messageSelector.setTenderingID(getMessagesDetailsDTO.getTenderId());
		msgGetMessagesRequest.setParameter(messageSelector);
		return msgGetMessagesRequest;
	}

	/**
	 * Builds the same header and offer document as getOfferMessage. It returns the bare
	 * MessagesOffer instead of wrapping it in a synchronous request.
	 */
	public static MessagesOffer getOfferMessageForOsci(SendMessageDetailsDTO details) {
		final MessagesOffer messagesOffer = new MessagesOffer();
		messagesOffer.setMessageHeader(getMessageHeader(details.getTenderId(), details.getSenderName(), details.getClientVersion()));
		messagesOffer.setDocument(getOfferDocument(details.getAttachments()));
		return messagesOffer;
	}

	/**
	 * This fixed value is written into AccordingITTMsgID, AccordingITPMsgID and ObjectIDToWithdraw
	 * of every document built here.
	 */
	public static final String DEFAULT_GUID = "ffffffff-ffff-ffff-ffff-ffffffffffff";

	/**
	 * Links the offer to DEFAULT_GUID and fills its container from the attachment list. A null or
	 * empty list leaves the container empty.
	 */
	private static OfferDocumentType getOfferDocument(List<AttachmentDTO> attachments) {
		final OfferDocumentType document = new OfferDocumentType();
		document.setAccordingITTMsgID(DEFAULT_GUID);
		final ContainerObject offerObject = new ContainerObject();
		setPrimaryAndSecondaryContainer(attachments, offerObject);
		document.setOfferObject(offerObject);
		return document;
	}

	/**
	 * Unlike getOfferWithdrawal, no attachments are added. The document is the shared fixed-value
	 * withdrawal from getWithdrawalDocument.
	 */
	public static MessagesOfferWithdrawal getOfferWithdrawalMessageForOsci(SendMessageDetailsDTO details) {
		final MessagesOfferWithdrawal offerWithdrawal = new MessagesOfferWithdrawal();
		offerWithdrawal.setMessageHeader(getMessageHeader(details.getTenderId(), details.getSenderName(), details.getClientVersion()));
		offerWithdrawal.setDocument(getWithdrawalDocument());
		return offerWithdrawal;
	}

	/**
	 * Shared by both OSCI withdrawal builders. It creates a new document on each call, stamped
	 * with the current time.
	 */
	private static WithdrawalDocumentType getWithdrawalDocument() {
		final WithdrawalDocumentType document = new WithdrawalDocumentType();
		document.setObjectIDToWithdraw(DEFAULT_GUID);
		document.setWithdrawalDateTime(new Date());
		document.setWithdrawalReason("reason");
		return document;
	}

	/**
	 * This is the counterpart of getParticipationMessage whose document does carry attachment IDs,
	 * via getParticipationDocument.
	 */
	public static MessagesParticipation getParticipationMessageForOsci(SendMessageDetailsDTO details) {
		final MessagesParticipation participation = new MessagesParticipation();
		participation.setMessageHeader(getMessageHeader(details.getTenderId(), details.getSenderName(), details.getClientVersion()));
		participation.setDocument(getParticipationDocument(details.getAttachments()));
		return participation;
	}

	/**
	 * Fills the participation container from the attachments and links the document to
	 * DEFAULT_GUID.
	 */
	private static ParticipationDocumentType getParticipationDocument(List<AttachmentDTO> attachments) {
		final ParticipationDocumentType document = new ParticipationDocumentType();
		final ContainerObject participationObject = new ContainerObject();
		setPrimaryAndSecondaryContainer(attachments, participationObject);
		document.setParticipationObject(participationObject);
		document.setAccordingITPMsgID(DEFAULT_GUID);
		return document;
	}

	/**
	 * Commons Collections isEmpty is true for both a null and an empty list, so either case leaves
	 * both containers unset. One attachment sets only the primary container. Three attachments put
	 * the first ID in primary and the second in secondary, and the third is ignored.
	 */
	private static void setPrimaryAndSecondaryContainer(final List<AttachmentDTO> attachments, final ContainerObject containerObject) {
		if (!CollectionUtils.isEmpty(attachments)) {
			if (attachments.size() >= 1) {
				containerObject.setPrimaryContainer(attachments.get(0).getAttachmentID());
			}
			if (attachments.size() >= 2) {
				containerObject.setSecondaryContainer(attachments.get(1).getAttachmentID());
			}
		}
	}

	/**
	 * This is the participation counterpart of getOfferWithdrawalMessageForOsci. It builds a fresh
	 * header and a fixed-value withdrawal document and adds no attachments.
	 */
	public static MessagesParticipationWithdrawal getParticipationWithdrawalMessageForOsci(SendMessageDetailsDTO details) {
		final MessagesParticipationWithdrawal participationWithdrawal = new MessagesParticipationWithdrawal();
		participationWithdrawal.setMessageHeader(getMessageHeader(details.getTenderId(), details.getSenderName(), details.getClientVersion()));
		participationWithdrawal.setDocument(getWithdrawalDocument());
		return participationWithdrawal;
	}

}
