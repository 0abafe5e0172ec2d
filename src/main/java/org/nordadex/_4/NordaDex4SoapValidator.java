/*
 * Builds one XML schema and one JAXB unmarshaller for the SOAP Envelope type when the component is
 * created, then checks each incoming source by unmarshalling it with that schema attached. Both
 * objects live in final fields shared by every call, and any setup or validation failure becomes a
 * ValidationException.
 */
package org.nordadex._4;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.springframework.stereotype.Component;
import org.w3._2003._05.soap_envelope.Envelope;
import org.xml.sax.SAXException;
import org.nordadex.api.exception.ValidationException;

/**
 * Validator component for validating content in XML format.
 */
@Component
public class NordaDex4SoapValidator {

    private final Schema schema;
    private final Unmarshaller jaxbUnmarshaller;

    /**
     * Constructor for the NordaDex4SoapValidator class.
     * Builds the schema from the bundled XSD files once, so that it can be
     * reused for every validation.
     */
    public NordaDex4SoapValidator() {
        try {
            Source mtom = new StreamSource(getClass().getResourceAsStream("/nordadex-client-interface/ext/nordadex-mtom.xsd"));
            Source codelists = new StreamSource(getClass().getResourceAsStream("/nordadex-client-interface/xsd/nordadex-codelists.xsd"));
            Source datatypes = new StreamSource(getClass().getResourceAsStream("/nordadex-client-interface/xsd/nordadex-datatypes.xsd"));
            Source documents = new StreamSource(getClass().getResourceAsStream("/nordadex-client-interface/xsd/nordadex-documents.xsd"));
            Source messages = new StreamSource(getClass().getResourceAsStream("/nordadex-client-interface/xsd/nordadex-messages.xsd"));
            Source service = new StreamSource(getClass().getResourceAsStream("/nordadex-client-interface/xsd/nordadex-service.xsd"));
            Source soap = new StreamSource(getClass().getResourceAsStream("/nordadex-client-interface/soap-envelope.xsd"));
            // All seven documents go to newSchema in a single array, so they are compiled together
            // into one Schema.
            Source[] schemaSource = {mtom, codelists, datatypes, documents, messages, service, soap};
            SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            schema = sf.newSchema(schemaSource);

            JAXBContext jaxbContext = JAXBContext.newInstance(Envelope.class);
            jaxbUnmarshaller = jaxbContext.createUnmarshaller();
        } catch (SAXException | JAXBException e) {
            // Covers both a bad XSD and a failing JAXB context, even though the message names only
            // the service schema.
            throw new ValidationException("could not initiate nordadex-service.xsd for validation.", e);
        }
    }

    /**
     * Validates the given document against the XSD schema.
     *
     * @param toValidate A Source that contains the to be validated document
     */
    public synchronized void validate(Source toValidate) {
        try {
            // With a schema set, unmarshal checks the input against it, and any violation is
            // thrown as a JAXBException.
            jaxbUnmarshaller.setSchema(schema);
            // The unmarshalled object is discarded; only whether unmarshalling succeeds matters.
            jaxbUnmarshaller.unmarshal(toValidate);
        } catch (JAXBException e) {
            throw new ValidationException("Validation failed: ", e);
        }
    }

}
