/*
 * Converts between JAXB-bound objects, DOM documents and XML text for SOAP 1.2 messages.
 * getSoapXml marshals a request into a DOM, adds its root element to the Body of a new Envelope
 * and writes the whole envelope as text. getObjectFromSoapXml goes the other way: it parses the
 * text, takes the first element inside Body and unmarshals it as the given type. Each call builds
 * its own parser factory, transformer or JAXBContext, so calls share no state. Parse and write
 * failures surface as unchecked IllegalArgumentException or IllegalStateException that carry the
 * original cause.
 */
package org.nordadex.api;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3._2003._05.soap_envelope.Body;
import org.w3._2003._05.soap_envelope.Envelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class MessageTransformer {

	public static final String NAMESPACE_SOAP_ENVELOPE = "http://www.w3.org/2003/05/soap-envelope";

	/**
	 * XSLT identity transform: it copies every attribute and node unchanged, strip-space drops
	 * whitespace-only text, and indent="yes" re-indents what remains.
	 */
	private static final String PRETTIFY = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:output indent=\"yes\"/><xsl:strip-space elements=\"*\"/>"
			+ "<xsl:template match=\"@*|node()\"><xsl:copy><xsl:apply-templates select=\"@*|node()\"/></xsl:copy></xsl:template></xsl:stylesheet>";

	private MessageTransformer() {
	}

	public static Document createDocumentFrom(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// Refusing any DOCTYPE turns off entity declarations in the parsed text. Input that
			// has a DOCTYPE fails with SAXException, which is rethrown below as
			// IllegalArgumentException.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException("could not parse XML: " + e.getMessage(), e);
		}
	}

	public static String getAsPrettifiedString(Node node) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(PRETTIFY)));
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException("could not write XML", e);
		}
	}

	public static <T> T getObjectFromSoapXml(Class<T> type, String soapXml) {
		// Takes the first SOAP 1.2 Body anywhere in the document. If there is none, item(0) gives
		// null and the next line throws NullPointerException, not the IllegalArgumentException
		// below.
		Element body = (Element) createDocumentFrom(soapXml).getElementsByTagNameNS(NAMESPACE_SOAP_ENVELOPE, "Body").item(0);
		try {
			// The "*", "*" lookup lists descendants in document order, so item(0) is the first
			// element inside Body. Unmarshalling with an explicit type binds that element to the
			// type whatever its element name is.
			return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(body.getElementsByTagNameNS("*", "*").item(0), type).getValue();
		} catch (JAXBException e) {
			throw new IllegalArgumentException("could not read " + type.getSimpleName(), e);
		}
	}

	public static String getSoapXml(Object request) {
		DOMResult result = new DOMResult();
		marshal(request, result);
		Envelope envelope = new Envelope();
		envelope.setBody(new Body());
		// A DOMResult created without a node receives a new Document from the marshaller. Its root
		// element goes into the Body's any-content list, so the request keeps its own element name
		// and namespace inside the envelope.
		envelope.getBody().getAnies().add(((Document) result.getNode()).getDocumentElement());
		return getXml(envelope);
	}

	public static String getXml(Object root) {
		StringWriter writer = new StringWriter();
		marshal(root, new StreamResult(writer));
		return writer.toString();
	}

	private static void marshal(Object root, Result result) {
		try {
			// A fresh JAXBContext is built from the object's runtime class on each call. If JAXB
			// cannot write that object as a root element, the JAXBException comes out as
			// IllegalArgumentException.
			JAXBContext.newInstance(root.getClass()).createMarshaller().marshal(root, result);
		} catch (JAXBException e) {
			throw new IllegalArgumentException("could not write " + root.getClass().getSimpleName(), e);
		}
	}
}
