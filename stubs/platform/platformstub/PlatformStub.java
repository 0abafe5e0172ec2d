// Stand-in for the NordaDex platform (the client-interface SOAP 1.2 service, version 4), a server this
// machine cannot have. JDK only. It answers POST /nordadex from a data folder, one folder per tender
// (tender.properties, messages/*.xml, documents/<ID>, credentials/<ID>), and from what clients send,
// which it keeps in memory.
// Run: java stubs/platform/platformstub/PlatformStub.java [port] [data-dir]  (defaults 8090, stubs/platform/data)
package platformstub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PlatformStub {

	static final String SOAP = "http://www.w3.org/2003/05/soap-envelope";
	static final String NAMESPACES = " xmlns=\"http://nordadex.org/xsd/client-interface/service/4\" xmlns:i=\"http://nordadex.org/interface/xsd/4\""
			+ " xmlns:d=\"http://nordadex.org/documents/xsd/4\" xmlns:t=\"http://nordadex.org/datatypes/xsd/4\" xmlns:m=\"http://nordadex.org/datatypes/xsd/4/mtom\"";

	static class Tender {
		String id;
		final Properties properties = new Properties();
		final List<Element> messages = new ArrayList<>();
		Map<String, byte[]> documents;
		Map<String, byte[]> credentials;
	}

	final Map<String, Tender> tenders = new HashMap<>();
	final Set<Tender> subscribed = new LinkedHashSet<>();

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, Path.of(args.length > 1 ? args[1] : "stubs/platform/data"));
	}

	public static HttpServer start(int port, Path data) throws Exception {
		PlatformStub stub = new PlatformStub();
		try (Stream<Path> dirs = Files.list(data)) {
			for (Path dir : (Iterable<Path>) dirs::iterator) {
				stub.load(dir);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/nordadex", stub::handle);
		server.start();
		return server;
	}

	void load(Path dir) throws Exception {
		Tender tender = new Tender();
		tender.id = dir.getFileName().toString();
		try (Reader reader = Files.newBufferedReader(dir.resolve("tender.properties"))) {
			tender.properties.load(reader);
		}
		for (byte[] message : files(dir.resolve("messages")).values()) {
			tender.messages.add(parse(message).getDocumentElement());
		}
		tender.documents = files(dir.resolve("documents"));
		tender.credentials = files(dir.resolve("credentials"));
		tenders.put(tender.id, tender);
	}

	void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			Element soapBody = (Element) parse(exchange.getRequestBody().readAllBytes()).getElementsByTagNameNS(SOAP, "Body").item(0);
			body = answer((Element) soapBody.getElementsByTagNameNS("*", "*").item(0));
		} catch (Exception e) {
			status = 500;
			body = "<env:Fault><env:Code><env:Value>env:Sender</env:Value></env:Code><env:Reason><env:Text xml:lang=\"en\">" + escape(e.getMessage())
					+ "</env:Text></env:Reason></env:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"" + SOAP + "\"" + NAMESPACES + "><env:Body>" + body
				+ "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	String answer(Element request) throws Exception {
		String operation = request.getLocalName();
		switch (operation) {
		case "msgSubscriptionRequest": {
			String id = value(request, "tenderID");
			String specificId = value(request, "platformSpecificTenderID");
			Tender tender = tenders.values().stream().filter(t -> t.id.equals(id) || t.properties.getProperty("platformSpecificId").equals(specificId))
					.findFirst().orElseThrow(() -> new NoSuchElementException("unknown tender " + Objects.toString(id, specificId)));
			subscribed.add(tender);
			return "<msgSubscriptionResponse>" + procedure(tender) + "</msgSubscriptionResponse>";
		}
		case "msgGetTenderIDsRequest": {
			StringBuilder answer = new StringBuilder("<msgGetTenderIDsResponse>");
			subscribed.forEach(tender -> answer.append(procedure(tender)));
			return answer.append("</msgGetTenderIDsResponse>").toString();
		}
		case "msgGetDocumentRequest": {
			String id = value(request, "ID");
			byte[] document = tenders.values().stream().map(tender -> tender.documents.get(id)).filter(Objects::nonNull).findFirst()
					.orElseThrow(() -> new NoSuchElementException("unknown document " + id));
			return "<msgGetDocumentResponse><attachment>" + text("i:attachmentID", id) + text("i:filename", id) + "<i:attachmentData>" + mtom(document)
					+ "</i:attachmentData></attachment></msgGetDocumentResponse>";
		}
		case "msgGetMessagesRequest": {
			Tender tender = tender(value(request, "tenderingID"));
			String messageId = value(request, "messageID");
			String lastKnownId = value(request, "lastKnownMessageID");
			StringBuilder answer = new StringBuilder("<msgGetMessagesResponse>");
			boolean after = lastKnownId == null;
			for (int i = 0; i < tender.messages.size(); i++) {
				String id = value(tender.messages.get(i), "messageID");
				if (after && (messageId == null || messageId.equals(id))) {
					answer.append(bundle(tender.messages.get(i), i + 1));
				}
				after |= Objects.equals(id, lastKnownId);
			}
			return answer.append("</msgGetMessagesResponse>").toString();
		}
		case "msgSendMessageRequest": {
			Element inquiry = (Element) request.getElementsByTagNameNS("*", "*").item(0);
			String id = value(inquiry, "messageID");
			tender(value(inquiry, "tenderingProcedureID")).documents.put(id, serialize(inquiry).getBytes(StandardCharsets.UTF_8));
			return "<msgSendMessageResponse>" + text("messageID", id) + "</msgSendMessageResponse>";
		}
		case "msgSendSynchronousMessageRequest": {
			Element message = (Element) request.getElementsByTagNameNS("*", "*").item(0);
			Tender tender = tender(value(message, "tenderingProcedureID"));
			String kind = message.getLocalName();
			String type = Character.toUpperCase(kind.charAt(0)) + kind.substring(1, kind.length() - "Message".length()) + "DeliveryReceiptMessageType";
			String documentId = UUID.randomUUID().toString();
			tender.documents.put(documentId, serialize(message).getBytes(StandardCharsets.UTF_8));
			String receipt = "<message" + NAMESPACES + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"i:" + type + "\"><i:messageHeader>"
					+ text("i:tenderingProcedureID", tender.id) + "<i:messageInfo>" + text("i:messageID", UUID.randomUUID()) + text("i:issueDateTime", Instant.now())
					+ "</i:messageInfo><i:senderInfo>" + text("i:senderName", tender.properties.getProperty("title")) + text("i:vendor", "NordaDex")
					+ text("i:product", "NordaDex platform stand-in") + text("i:productVersion", "4") + text("i:productInstance", "localhost")
					+ text("i:supportURL", "http://localhost/") + "</i:senderInfo></i:messageHeader><i:document><d:platformSpecificReceipt>"
					+ text("t:attachmentIdentifier", documentId) + text("t:name", "receipt-" + value(message, "messageID") + ".xml")
					+ "</d:platformSpecificReceipt></i:document></message>";
			Element receiptMessage = parse(receipt.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
			tender.messages.add(receiptMessage);
			return "<msgSendSynchronousMessageResponse>" + bundle(receiptMessage, tender.messages.size()) + "</msgSendSynchronousMessageResponse>";
		}
		case "msgGetOSCITransferIDRequest": {
			Tender tender = tender(value(request, "tenderingProcedureID"));
			StringBuilder answer = new StringBuilder("<msgGetOSCITransferIDResponse>" + text("OSCITransferID", UUID.randomUUID()));
			tender.credentials.forEach((id, data) -> answer.append("<credentialItem>" + text("i:credentialID", id) + "<i:credentialData>" + mtom(data)
					+ "</i:credentialData></credentialItem>"));
			return answer.append("</msgGetOSCITransferIDResponse>").toString();
		}
		default:
			throw new UnsupportedOperationException("unknown operation " + operation);
		}
	}

	Tender tender(String id) {
		Tender tender = tenders.get(id);
		if (tender == null) {
			throw new NoSuchElementException("unknown tender " + id);
		}
		return tender;
	}

	String procedure(Tender tender) {
		String last = tender.messages.isEmpty() ? "" : text("lastMessageID", value(tender.messages.get(tender.messages.size() - 1), "messageID"));
		return "<procedure>" + text("tenderID", tender.id) + text("tenderTitle", tender.properties.getProperty("title")) + last + "</procedure>";
	}

	static String bundle(Element message, int orderNumber) throws Exception {
		return "<messageBundle>" + serialize(message) + text("responseMessageOrderNumber", orderNumber) + "</messageBundle>";
	}

	/**
	 * The bytes are written inline as Base64 text inside the element. MTOM proper sends them as a
	 * separate MIME part referenced by xop:Include, which this stub does not do.
	 */
	static String mtom(byte[] data) {
		return text("m:attachmentMTOM", Base64.getEncoder().encodeToString(data));
	}

	static String text(String name, Object value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	static String escape(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;");
	}

	static String value(Element parent, String localName) {
		Node node = parent.getElementsByTagNameNS("*", localName).item(0);
		return node == null ? null : node.getTextContent();
	}

	static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	static String serialize(Node node) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(writer));
		return writer.toString();
	}

	static Map<String, byte[]> files(Path dir) throws IOException {
		Map<String, byte[]> files = new TreeMap<>();
		if (Files.isDirectory(dir)) {
			try (Stream<Path> paths = Files.list(dir)) {
				for (Path path : (Iterable<Path>) paths::iterator) {
					files.put(path.getFileName().toString(), Files.readAllBytes(path));
				}
			}
		}
		return files;
	}
}
