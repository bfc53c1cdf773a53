/*
 * Creates a concessionaire through the multipart company endpoint, gives it a contract item, a
 * monitoring parameter and a Base64 formula that applies to concession years 1 to 30, then follows
 * the generated entry. The entry is checked pending, then calculated, then shown on two
 * dashboards, then updated by hand with an evidence file, which is confirmed through a direct SQL
 * join.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** Obligations (parameters, entries with evidence file, calculation with the kotlin script engine); dashboard. */
class ObligationsTests extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void entriesAreCalculatedByTheFormulaAndShownOnTheDashboard() throws Exception {
        String token = adminToken();
        // The sigla is "O" plus up to six digits and also serves as the fantasy name and the CNPJ,
        // so each run gets its own company.
        String sigla = "O" + System.nanoTime() % 1_000_000;
        HttpResponse<String> created = multipart("POST", "/api/v1/empresas", token, jsonPart("body", Map.of(
                "tipoEmpresa", 2, "razaoSocial", "Concessionária " + sigla, "nomeFantasia", sigla, "sigla", sigla,
                "cnpj", sigla, "ativo", true, "datInicioConcessao", "2020-01-01", "datTerminoConcessao", "2050-01-01")));
        assertThat(created.statusCode()).as(created.body()).isEqualTo(201);
        // The concession year counts from 1 at the 2020-01-01 start; for example, on 2026-06-15
        // there are 6 whole years between, so ano is 7.
        int ano = (int) ChronoUnit.YEARS.between(LocalDate.of(2020, 1, 1), LocalDate.now()) + 1;

        String itens = "/api/v1/itensContratuais/" + sigla;
        int item = call("POST", itens, token, Map.of("nroItem", "1", "descricao", "Conservação", "tipoEstruturaContrato", "PER"), 201)
                .get("id").get("idEstrutura").asInt();
        int monit = call("POST", itens + "/parametros", token, Map.of("descricao", "Edificações", "ordem", 1, "idItemContrato", item,
                "tipoParametro", "CONSE", "tipoAtivo", "EDF", "tipoEntrega", "MONIT"), 201).get("id").asInt();
        // The expression travels Base64-encoded, and its condition holds for any data, so the
        // calculation must mark the entry as met.
        call("POST", itens + "/parametros/" + monit + "/item", token, Map.of("faseConcessao", "MAN", "periodoInicial", 1, "periodoFinal", 30,
                "tipoPeriodo", "A", "expressao", Base64.getEncoder().encodeToString("monitoracoes.size >= 0 && extensaoTotal >= 0.0".getBytes())), 201);

        // The concession-year scheduler runs before the entries are listed; right after that the
        // single entry is pending, "P".
        runScheduler("/api/schedulers/empresas/anoConcessao/calcular");
        JsonNode lancamentos = call("GET", "/api/v1/obrigacoes/parametros/" + sigla + "?anoConcessao=" + ano, token, null, 200);
        assertThat(lancamentos).hasSize(1);
        assertThat(lancamentos.get(0).get("statusAtendimento").asText()).isEqualTo("P");

        JsonNode calculo = call("POST", "/api/v1/obrigacoes/parametros/" + sigla + "/calculo", token, Map.of("anoConcessao", ano), 200);
        assertThat(calculo.get("lancamentosProcessadosPorStatus").get("ATENDIDO").asInt()).isEqualTo(1);
        JsonNode dashboard = call("GET", "/api/dashboard/" + sigla + "/obrigacoes?anoConcessao=" + ano, token, null, 200);
        assertThat(dashboard.get("parametrosAtendidos").asInt()).isEqualTo(1);
        assertThat(dashboard.get("percentualAtendidos").asDouble()).isEqualTo(100.0);
        JsonNode completo = call("GET", "/api/dashboard/" + sigla + "?anosConcessao=" + ano, token, null, 200);
        // A concession from 2020 to 2050 spans 30 years.
        assertThat(completo.get("linhaTempo").get("totalAnos").asInt()).isEqualTo(30);
        assertThat(completo.get("obrigacoes").get("totalParametros").asInt()).isEqualTo(1);

        // The entry is updated by item and sequence; the formula result is then replaced by the manual status.
        JsonNode id = lancamentos.get(0).get("id");
        // The body is serialised here to a string and sent as the JSON part, addressed by the
        // entry's item and sequence.
        String body = json.writeValueAsString(Map.of("idItemContrato", id.get("idItemContratual").asInt(), "seqParametro", id.get("sequencia").asInt(),
                "processoSei", "50500.000001/2026-01", "statusAtendimento", "N"));
        HttpResponse<String> upd = multipart("POST", "/api/v1/obrigacoes/lancamentos/" + sigla + "/" + monit, token, jsonPart("body", body),
                new Part("file", "evidencia.txt", "text/plain", "ok".getBytes()));
        assertThat(upd.statusCode()).as(upd.body()).isEqualTo(200);
        JsonNode depois = call("GET", "/api/v1/obrigacoes/parametros/" + sigla + "?anoConcessao=" + ano + "&idItemContrato=" + item, token, null, 200).get(0);
        assertThat(depois.get("processoSei").asText()).isEqualTo("50500.000001/2026-01");
        assertThat(depois.get("statusAtendimento").asText()).isEqualTo("N");
        // The evidence file is stored in GED and linked to the entry.
        assertThat(jdbc.queryForList("SELECT a.ds_nome_arquivo FROM ctr.tb_obrigacao_lancamento_anexo l JOIN ged.tb_anexo a "
                + "ON a.cd_empresa = l.cd_empresa AND a.cd_anexo = l.cd_anexo WHERE l.cd_item_contrato = ? AND l.seq_lancamento = ?",
                String.class, id.get("idItemContratual").asInt(), id.get("sequencia").asInt())).containsExactly("evidencia.txt");

        // A sigla prefixed with NOPE matches no company, and the 404 body carries the code
        // empresa_not_found.
        assertThat(call("GET", "/api/v1/obrigacoes/parametros/NOPE" + sigla + "?anoConcessao=1", token, null, 404).get("code").asText())
                .isEqualTo("empresa_not_found");
    }
}
