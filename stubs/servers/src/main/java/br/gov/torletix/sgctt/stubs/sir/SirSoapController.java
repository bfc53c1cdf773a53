package br.gov.torletix.sgctt.stubs.sir;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stands in for SIR's SOAP service IConcessionariaService (the road-concession registry) as the
 * web app's 007_sir client calls it: reads the envelope SoapEnvelopeBuilder writes and the
 * SOAPAction header, and answers ListarMunicipioConcessao (by concessionaire CNPJ, name, UF),
 * ListarConcessionariaPorFiltro (filters, ordering, paging from 1) and
 * ListarConcessaoRodoviaPorConcessionaria (by CNPJ) with a ResultadoOperacao (Sucesso,
 * ErrorMessage, Retorno) over the data file. The file holds entities with SIR's element names;
 * a JSON array is written as repeated elements named by its key.
 */
@RestController
public class SirSoapController {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SIR_NS = "http://torletix.gov.br/sir/";
    private static final String FRAMEWORK_NS = "http://torletix.gov.br/framework/";
    private static final String ACTION_PREFIX = SIR_NS + "IConcessionariaService/";

    private final List<JsonNode> municipios;
    private final List<JsonNode> concessionarias;
    private final List<JsonNode> concessoesRodovia;

    public SirSoapController(SirStubProperties props, ObjectMapper objectMapper) throws IOException {
        try (InputStream in = props.data().getInputStream()) {
            JsonNode data = objectMapper.readTree(in);
            this.municipios = list(data.path("MunicipioConcessao"));
            this.concessionarias = list(data.path("Concessionaria"));
            this.concessoesRodovia = list(data.path("ConcessaoRodovia"));
        }
    }

    @PostMapping(path = "/sir/ConcessionariaService.svc", produces = "text/xml;charset=utf-8")
    public ResponseEntity<String> call(@RequestHeader(name = "SOAPAction", required = false) String soapAction,
                                       @RequestBody String envelope) throws XMLStreamException {
        Element operation;
        try {
            operation = operation(envelope);
        } catch (Exception e) {
            return fault("s:Client", "Envelope SOAP inválido: " + e.getMessage());
        }
        String name = localName(operation);
        String action = soapAction == null ? "" : soapAction.replace("\"", "").trim();
        if (!action.equals(ACTION_PREFIX + name)) {
            return fault("s:Client", "SOAPAction '" + action + "' não corresponde à operação " + name);
        }
        Element filtro = child(operation, "Filtro");
        return switch (name) {
            case "ListarMunicipioConcessao" -> ok(name, "MunicipioConcessao", listarMunicipioConcessao(filtro));
            case "ListarConcessionariaPorFiltro" -> listarConcessionariaPorFiltro(name, filtro);
            case "ListarConcessaoRodoviaPorConcessionaria" -> {
                String cnpj = text(operation, "CnpjConcessionaria");
                yield cnpj == null
                        ? failure(name, "CNPJ é obrigatório")
                        : ok(name, "ConcessaoRodovia", concessoesRodovia.stream()
                                .filter(c -> cnpj.equals(c.path("CnpjConcessionaria").asText())).toList());
            }
            default -> fault("s:Client", "Operação não suportada: " + name);
        };
    }

    /** Cities, optionally only those crossed by the roads of one concessionaire, by name part and UF. */
    private List<JsonNode> listarMunicipioConcessao(Element filtro) {
        String cnpj = text(filtro, "CnpjConcessionaria");
        String nome = text(filtro, "Nome");
        String uf = text(filtro, "SiglaUF");
        Set<String> ibgeDaConcessionaria = cnpj == null ? null : concessoesRodovia.stream()
                .filter(c -> cnpj.equals(c.path("CnpjConcessionaria").asText()))
                .flatMap(c -> list(c.path("Municipios").path("ConcessaoRodoviaMunicipio")).stream())
                .map(m -> m.path("CodigoIBGEMunicipio").asText())
                .collect(Collectors.toSet());
        return municipios.stream()
                .filter(m -> ibgeDaConcessionaria == null || ibgeDaConcessionaria.contains(m.path("CodigoIBGE").asText()))
                .filter(m -> nome == null || m.path("Nome").asText().toLowerCase().contains(nome.toLowerCase()))
                .filter(m -> uf == null || uf.equalsIgnoreCase(m.path("SiglaUF").asText()))
                .toList();
    }

    private ResponseEntity<String> listarConcessionariaPorFiltro(String operation, Element filtro) throws XMLStreamException {
        String cnpj = text(filtro, "CNPJ");
        String etapa = text(filtro, "EtapaConcessao");
        String municipio = text(filtro, "NomeMunicipioConcessao");
        String razaoSocial = text(filtro, "RazaoSocial");
        String uf = text(filtro, "SiglaUFConcessao");
        String ordenacao = text(filtro, "PropriedadeOrdenacao");
        boolean descendente = Boolean.parseBoolean(text(filtro, "OrdenacaoDescendente"));
        long pagina;
        long quantidade;
        try {
            pagina = text(filtro, "Pagina") == null ? 1 : Long.parseLong(text(filtro, "Pagina"));
            quantidade = text(filtro, "QuantidadePorPagina") == null ? Long.MAX_VALUE : Long.parseLong(text(filtro, "QuantidadePorPagina"));
        } catch (NumberFormatException e) {
            return failure(operation, "Paginação inválida: " + e.getMessage());
        }
        if (pagina < 1 || quantidade < 1) {
            return failure(operation, "Página e quantidade por página devem ser maiores que 0");
        }

        Stream<JsonNode> found = concessionarias.stream()
                .filter(c -> cnpj == null || cnpj.equals(c.path("CNPJ").asText()))
                .filter(c -> etapa == null || etapa.equals(c.path("EtapaConcessao").asText()))
                .filter(c -> municipio == null || municipio.equalsIgnoreCase(c.path("Municipio").asText()))
                .filter(c -> razaoSocial == null || c.path("RazaoSocial").asText().toLowerCase().contains(razaoSocial.toLowerCase()))
                .filter(c -> uf == null || uf.equals(c.path("Uf").asText()));
        if (ordenacao != null) {
            Comparator<JsonNode> order = Comparator.comparing((JsonNode c) -> c.path(ordenacao),
                    (a, b) -> a.isNumber() && b.isNumber()
                            ? new BigDecimal(a.asText()).compareTo(new BigDecimal(b.asText()))
                            : a.asText().compareToIgnoreCase(b.asText()));
            found = found.sorted(descendente ? order.reversed() : order);
        }
        long from = (pagina - 1) > Long.MAX_VALUE / quantidade ? Long.MAX_VALUE : (pagina - 1) * quantidade;
        return ok(operation, "Concessionaria", found.skip(from).limit(quantidade).toList());
    }

    // ---- SOAP reading ----

    private static Element operation(String envelope) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(envelope.strip()))).getDocumentElement();
        Element body = child(root, "Body");
        Element operation = body == null ? null : firstElement(body);
        if (!"Envelope".equals(localName(root)) || operation == null) {
            throw new IllegalArgumentException("Envelope/Body/operação não encontrados");
        }
        return operation;
    }

    private static String localName(Node node) {
        String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) {
                return e;
            }
        }
        return null;
    }

    private static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && localName(e).equals(name)) {
                return e;
            }
        }
        return null;
    }

    /** The trimmed text of a child element, or null when it is absent or blank. */
    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        String value = e == null ? null : e.getTextContent().trim();
        return value == null || value.isEmpty() ? null : value;
    }

    private static List<JsonNode> list(JsonNode node) {
        return node.isArray() ? StreamSupport.stream(node.spliterator(), false).toList()
                : node.isMissingNode() || node.isNull() ? List.of() : List.of(node);
    }

    // ---- SOAP writing ----

    private ResponseEntity<String> ok(String operation, String itemName, List<JsonNode> items) throws XMLStreamException {
        return ResponseEntity.ok(resultado(operation, true, null, itemName, items));
    }

    private ResponseEntity<String> failure(String operation, String message) throws XMLStreamException {
        return ResponseEntity.ok(resultado(operation, false, message, null, List.of()));
    }

    private static String resultado(String operation, boolean sucesso, String errorMessage,
                                     String itemName, List<JsonNode> items) throws XMLStreamException {
        StringWriter out = new StringWriter();
        XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
        xml.writeStartDocument("UTF-8", "1.0");
        xml.writeStartElement("s", "Envelope", SOAP_NS);
        xml.writeNamespace("s", SOAP_NS);
        xml.writeStartElement("s", "Body", SOAP_NS);
        xml.writeStartElement("", operation + "Response", SIR_NS);
        xml.writeDefaultNamespace(SIR_NS);
        xml.writeStartElement("", "ResultadoOperacao", SIR_NS);
        xml.writeNamespace("a", FRAMEWORK_NS);
        writeText(xml, "a", "Sucesso", FRAMEWORK_NS, Boolean.toString(sucesso));
        if (errorMessage != null) {
            writeText(xml, "a", "ErrorMessage", FRAMEWORK_NS, errorMessage);
        }
        if (sucesso) {
            xml.writeStartElement("a", "Retorno", FRAMEWORK_NS);
            for (JsonNode item : items) {
                writeNode(xml, itemName, item);
            }
            xml.writeEndElement();
        }
        xml.writeEndElement();
        xml.writeEndElement();
        xml.writeEndElement();
        xml.writeEndElement();
        xml.writeEndDocument();
        return out.toString();
    }

    /** Writes a data-file value as SIR's XML: objects as nested elements, arrays as repeated elements. */
    private static void writeNode(XMLStreamWriter xml, String name, JsonNode value) throws XMLStreamException {
        if (value.isArray()) {
            for (JsonNode item : value) {
                writeNode(xml, name, item);
            }
        } else if (value instanceof ObjectNode object) {
            xml.writeStartElement("", name, SIR_NS);
            for (Map.Entry<String, JsonNode> field : object.properties()) {
                writeNode(xml, field.getKey(), field.getValue());
            }
            xml.writeEndElement();
        } else if (!value.isNull()) {
            writeText(xml, "", name, SIR_NS, value.asText());
        }
    }

    private static void writeText(XMLStreamWriter xml, String prefix, String name, String ns, String text) throws XMLStreamException {
        xml.writeStartElement(prefix, name, ns);
        xml.writeCharacters(text);
        xml.writeEndElement();
    }

    private static ResponseEntity<String> fault(String code, String message) throws XMLStreamException {
        StringWriter out = new StringWriter();
        XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
        xml.writeStartDocument("UTF-8", "1.0");
        xml.writeStartElement("s", "Envelope", SOAP_NS);
        xml.writeNamespace("s", SOAP_NS);
        xml.writeStartElement("s", "Body", SOAP_NS);
        xml.writeStartElement("s", "Fault", SOAP_NS);
        writeText(xml, "", "faultcode", "", code);
        writeText(xml, "", "faultstring", "", message);
        xml.writeEndElement();
        xml.writeEndElement();
        xml.writeEndElement();
        xml.writeEndDocument();
        return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(out.toString());
    }
}
