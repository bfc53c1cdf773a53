/*
 * Serializes a request object to XML with the injected mapper, strips its XML declaration and
 * outermost element, then wraps the remaining inner markup in a SOAP envelope whose body element
 * is named after the operation in the sir namespace.
 */
package br.gov.torletix.sgctt.sir.soap;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class SoapEnvelopeBuilder {

    @Qualifier("xmlMapper")
    private final ObjectMapper xmlMapper;

    public String buildSoapEnvelope(String operation, Object request) throws Exception {
        String requestXml = xmlMapper.writeValueAsString(request);

        // Remove XML declaration e tags da raiz
        String content = extractContent(requestXml);

        // The operation is inserted unescaped as both the opening and closing tag name, and the
        // extracted content is placed between them as is.
        return String.format("""
            <?xml version="1.0" encoding="UTF-8"?>
            <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:sir="http://torletix.gov.br/sir/">
                <soapenv:Header/>
                <soapenv:Body>
                    <sir:%s>
                        %s
                    </sir:%s>
                </soapenv:Body>
            </soapenv:Envelope>
            """, operation, content, operation);
    }

    private String extractContent(String xml) {
        // Remove declaração XML
        if (xml.startsWith("<?xml")) {
            int endIndex = xml.indexOf("?>");
            if (endIndex != -1) {
                xml = xml.substring(endIndex + 2).trim();
            }
        }

        // Remove tag raiz (primeira e última)
        int firstTagStart = xml.indexOf('<');
        int firstTagEnd = xml.indexOf('>', firstTagStart);
        int lastTagStart = xml.lastIndexOf('<');

        if (firstTagStart != -1 && firstTagEnd != -1 && lastTagStart != -1) {
            // Math.max keeps the end index from falling below the start, so a lone self-closing
            // root such as "<a/>" (start 0, end 3, last 0) gives substring(4, 4), an empty string,
            // instead of throwing.
            return xml.substring(firstTagEnd + 1, Math.max(lastTagStart, firstTagEnd + 1)).trim();
        }

        return xml;
    }
}
