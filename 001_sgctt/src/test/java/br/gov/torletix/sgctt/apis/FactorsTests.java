/*
 * Checks the factor catalogues and the yearly factor calculation over HTTP. It covers a
 * measurement unit, a factor item that needs an existing unit, the item's link to company 1 and a
 * FATOR_A calculation for ANTT that copies the linked items. It also creates a second company to
 * show that a calculation is found only under its own company, and that a second calculation for
 * the same year and type is refused.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** Adjustment factors and their catalogues (units, factor items, company items, calculations). */
class FactorsTests extends ApiTestSupport {

    @Test
    void catalogueItemsOfTheCompanyAreCopiedIntoOneCalculationPerYearAndType() throws Exception {
        String token = adminToken();
        // A suffix from the nanosecond clock, 0 to 999999, used for the unit name, the year and
        // the other company's sigla.
        long s = System.nanoTime() % 1_000_000;
        int unidade = call("POST", "/api/v1/fatord/unidade-medida", token, Map.of("descricao", "Unidade " + s, "sigla", "u"), 201).get("id").asInt();
        assertThat(call("PUT", "/api/v1/fatord/unidade-medida/" + unidade, token, Map.of("descricao", "Metro " + s, "sigla", "m"), 200)
                .get("descricao").asText()).isEqualTo("Metro " + s);

        // Unit id -1 matches no unit, so the item is refused with 404.
        assertThat(call("POST", "/api/v1/fatores/itens-fatores", token,
                Map.of("tipoFaseConcessao", "MAN", "descricao", "Sem unidade", "numeroItem", 1, "idUnidadeMedida", -1), 404)
                .get("code").asText()).isEqualTo("unidade_medida_not_found");
        int itemFator = call("POST", "/api/v1/fatores/itens-fatores", token,
                Map.of("tipoFaseConcessao", "MAN", "descricao", "Fator " + s, "numeroItem", 1, "idUnidadeMedida", unidade), 201).get("id").asInt();
        // %20 encodes the space in "Fator s"; the listed item carries its unit with the updated
        // description.
        assertThat(call("GET", "/api/v1/fatores/itens-fatores?search=Fator%20" + s, token, null, 200)
                .get("content").get(0).get("unidadeMedida").get("descricao").asText()).isEqualTo("Metro " + s);

        call("POST", "/api/v1/fatores/itens-fatores/empresa", token,
                Map.of("idEmpresa", 1, "idItemFator", itemFator, "idItemAtual", 1, "tipoFator", List.of("A")), 201);
        JsonNode vinculos = call("GET", "/api/v1/fatores/itens-fatores/empresa?size=1000", token, null, 200);
        assertThat(vinculos.get("content").findValuesAsText("idItemFator")).contains(String.valueOf(itemFator));

        // Derives the year from the suffix: s = 123456 gives 23456 + 1000 = 24456, in a range of
        // 1000 to 100999.
        int ano = (int) (s % 100_000) + 1000;
        // Creates the calculation for that year and type; its items must include the factor item
        // linked above.
        JsonNode calculo = call("POST", "/api/v1/fatores/calculos/ANTT/" + ano + "/FATOR_A", token, null, 200);
        JsonNode lido = call("GET", "/api/v1/fatores/calculos/ANTT/" + calculo.get("idFator").asInt(), token, null, 200);
        assertThat(lido.get("itens").findValuesAsText("idItem")).contains(String.valueOf(itemFator));
        // the calculation of ANTT is not found under another company
        String outra = "F%06d".formatted(s);
        Map<String, Object> empresa = Map.of("tipoEmpresa", 2, "razaoSocial", "Conc " + outra, "nomeFantasia", "Conc " + outra, "sigla", outra,
                "cnpj", "11.333." + outra.substring(1, 4) + "/0001-" + outra.substring(4, 6), "datInicioConcessao", "2020-03-01", "datTerminoConcessao", "2023-03-01");
        // Companies are created through a multipart request carrying a JSON part named body.
        assertThat(multipart("POST", "/api/v1/empresas", token, jsonPart("body", empresa)).statusCode()).isEqualTo(201);
        assertThat(call("GET", "/api/v1/fatores/calculos/" + outra + "/" + calculo.get("idFator").asInt(), token, null, 404).get("code").asText())
                .isEqualTo("fator_calculado_not_found");
        // Listing by year finds exactly one calculation, and posting the same year and type again
        // is refused.
        assertThat(call("GET", "/api/v1/fatores/calculos/ANTT?anoConcessao=" + ano, token, null, 200).get("totalElements").asInt()).isEqualTo(1);
        assertThat(call("POST", "/api/v1/fatores/calculos/ANTT/" + ano + "/FATOR_A", token, null, 400).get("code").asText())
                .isEqualTo("fator_calculado_already_exists");
    }
}
