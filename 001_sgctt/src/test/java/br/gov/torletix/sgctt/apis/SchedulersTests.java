/*
 * Drives the scheduler endpoints with the API key through runScheduler and checks their effects
 * through the REST API and direct SQL. The SIR sync tests check that concessionaires arrive with
 * their concession years, highways, sections and cities. They also check that a failed insert for
 * one concessionaire leaves the other concessionaires' highway updates in place. The
 * concession-year tests create a concessionaire through the API and shape its years and phases.
 * They then run the calculation and check which year and phase it stores against today's date.
 */
package br.gov.torletix.sgctt.apis;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.http.HttpResponse;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;

import br.gov.torletix.sgctt.ApiTestSupport;

/** SIR sync and the concession-year calculation, called with the scheduler's API key. */
class SchedulersTests extends ApiTestSupport {

    /**
     * Used to change tables directly, to force a conflicting row and to check alteration times the
     * API does not expose.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void sirSyncBringsConcessionairesYearsHighwaysAndSections() throws Exception {
        // Cut to milliseconds, so a row stamped in the same millisecond the test starts is not
        // counted as older than the start.
        Instant inicio = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        // Another test may already have run this sync, so rows can predate the start. For that
        // reason the city check below compares each city with its section rather than with the
        // start.
        runScheduler("/api/schedulers/sir/sync");
        String token = adminToken();
        JsonNode empresa = call("GET", "/api/v1/empresas/101", token, null, 200);
        assertThat(empresa.get("cnpj").asText()).isEqualTo("12345678000190");
        assertThat(empresa.at("/cidade/descricao").asText()).isEqualTo("Registro");
        // SIR's start 2008-02-15 and a 30-year concession
        assertThat(call("GET", "/api/v1/empresas/101/anosConcessao", token, null, 200).get("totalElements").asInt()).isEqualTo(30);
        // The current concession year is the number of whole years since the start plus one. For
        // example, 17 full years gives 18.
        assertThat(empresa.get("anoConcessao").asInt())
                .isEqualTo(Period.between(LocalDate.of(2008, 2, 15), LocalDate.now()).getYears() + 1);

        JsonNode rodovia = call("GET", "/api/v1/empresas/101/rodovias", token, null, 200).get("content").get(0);
        // The expected text keeps two spaces before the km range.
        assertThat(rodovia.get("descricaoCompleta").asText()).isEqualTo("BR-116/SP  [Km 400 ao Km 480+500]");
        JsonNode trechos = call("GET", "/api/v1/trechos?idRodovia=" + rodovia.get("id").asInt(), token, null, 200).get("content");
        assertThat(trechos).extracting(t -> t.get("sirIdTrecho").asInt()).containsExactlyInAnyOrder(5001, 5002);
        // a section gets its cities in the sync that brings it in, also the first one, which inserts the cities
        for (JsonNode t : trechos) {
            JsonNode cidades = call("GET", "/api/v1/trechos/" + t.get("id").asInt() + "/cidades", token, null, 200).get("content");
            assertThat(cidades).as("cities of section %s", t.get("sirIdTrecho")).isNotEmpty();
            // The first city's registration time and its section's must fall on the same side of
            // the start, so both come from this sync or both from an earlier one.
            assertThat(OffsetDateTime.parse(cidades.get(0).get("datHorCadastro").asText()).toInstant().isBefore(inicio))
                    .as("section %s and its cities from the same sync", t.get("sirIdTrecho"))
                    .isEqualTo(OffsetDateTime.parse(t.get("datHorCadastro").asText()).toInstant().isBefore(inicio));
        }
    }

    @Test
    void sirSyncKeepsTheOtherHighwaysWhenOneConcessionaireFails() throws Exception {
        // The first sync makes sure the highways exist before they are renamed below.
        runScheduler("/api/schedulers/sir/sync");
        // Caminho de Minas' BR-040 renamed, so the sync creates it again, on the id of a row loaded by SQL past the id table
        String minas = "cd_empresa = (SELECT cd_empresa FROM geral.tb_empresa WHERE nu_cnpj = '34567890000112')";
        jdbc.update("UPDATE geral.tb_rodovia SET ds_nome = 'BR-040 antiga' WHERE ds_nome = 'BR-040' AND " + minas);
        // The inserted row takes the id the sequence table would hand out next. The sync's insert
        // of the recreated highway therefore meets an existing key.
        jdbc.update("INSERT INTO geral.tb_rodovia (cd_rodovia, cd_empresa, ds_rodovia, ds_nome, dt_cadastro, cd_usuario_ins) SELECT nu_sequencia + 1,"
                + " 1, 'Carga', 'Carga', now(), 1 FROM geral.tb_seq_table WHERE cd_sequencia = 'tb_rodovia.cd_rodovia'");
        // LocalDateTime is used because this value is bound as a JDBC parameter against
        // dt_alteracao.
        LocalDateTime inicio = LocalDateTime.now();
        runScheduler("/api/schedulers/sir/sync");
        // Highways of the two other concessionaires changed in this run must number 2. This shows
        // their updates survived the failure.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM geral.tb_rodovia r JOIN geral.tb_empresa e ON e.cd_empresa = r.cd_empresa"
                + " WHERE e.nu_cnpj IN ('12345678000190', '23456789000101') AND r.dt_alteracao >= ?", Integer.class, inicio)).isEqualTo(2);
        // Removes the blocking row and restores the original name, so later syncs see the original
        // data.
        jdbc.update("DELETE FROM geral.tb_rodovia WHERE ds_nome = 'Carga'");
        jdbc.update("UPDATE geral.tb_rodovia SET ds_nome = 'BR-040' WHERE ds_nome = 'BR-040 antiga' AND " + minas);
    }

    @Test
    void concessionYearMovesToTheYearHoldingToday() throws Exception {
        String token = adminToken();
        // Sigla and CNPJ come from nanoTime so repeated runs don't clash. The CNPJ is padded to 14
        // digits.
        String sigla = "I" + System.nanoTime() % 10_000_000;
        LocalDate today = LocalDate.now();
        // Starting two years and ten days ago puts today in concession year 3, which is what
        // creation stores.
        LocalDate inicio = today.minusYears(2).minusDays(10);
        HttpResponse<String> r = multipart("POST", "/api/v1/empresas", token, jsonPart("body", Map.of("tipoEmpresa", 2,
                "razaoSocial", "Concessionaria " + sigla, "nomeFantasia", sigla,
                "sigla", sigla, "cnpj", String.format("%014d", System.nanoTime() % 100_000_000_000_000L),
                "datInicioConcessao", inicio.toString(), "datTerminoConcessao", today.plusYears(5).toString())));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(201);
        assertThat(call("GET", "/api/v1/empresas/" + sigla, token, null, 200).get("anoConcessao").asInt()).isEqualTo(3);

        // year 3 moved into the future, year 2 stretched over today
        call("PUT", "/api/v1/empresas/" + sigla + "/anosConcessao/3", token, Map.of("anoReferencia", today.getYear(),
                "datInicioConcessao", today.plusDays(30).toString(), "datTerminoConcessao", today.plusDays(60).toString()), 200);
        call("PUT", "/api/v1/empresas/" + sigla + "/anosConcessao/2", token, Map.of("anoReferencia", today.getYear() - 1,
                "datInicioConcessao", inicio.plusYears(1).toString(), "datTerminoConcessao", today.plusDays(20).toString()), 200);
        // a numeric fase past year 2 and a DATA fase holding it (its numbers are null)
        int id = call("GET", "/api/v1/empresas/" + sigla, token, null, 200).get("id").asInt();
        call("POST", "/api/v1/fasesConcessao/" + id, token, Map.of("descricaoFase", "Ampliação",
                "tipoPeriodoInicio", "ANO", "numeroPeriodoInicio", 8, "tipoPeriodoFim", "ANO", "numeroPeriodoFim", 9), 201);
        int fase = call("POST", "/api/v1/fasesConcessao/" + id, token, Map.of("descricaoFase", "Recuperação",
                "tipoPeriodoInicio", "DATA", "dataPeriodoInicio", inicio.toString(),
                "tipoPeriodoFim", "DATA", "dataPeriodoFim", today.plusYears(5).toString()), 201).get("id").asInt();
        // Without the API key the endpoint answers 401.
        assertThat(send("POST", "/api/schedulers/empresas/anoConcessao/calcular", null, null).statusCode()).isEqualTo(401);
        runScheduler("/api/schedulers/empresas/anoConcessao/calcular");
        JsonNode empresa = call("GET", "/api/v1/empresas/" + sigla, token, null, 200);
        // After the edits, year 2 holds today, so the calculation stores 2. The ANO phase covering
        // years 8 to 9 does not hold it, while the DATA phase spanning today is the one picked.
        assertThat(empresa.get("anoConcessao").asInt()).isEqualTo(2);
        assertThat(empresa.get("idFaseConcessao").asInt()).isEqualTo(fase);
    }

    /**
     * A concession started ten days ago is in year 1, so the phase covering year 1 to year 1 is
     * stored.
     */
    @Test
    void firstConcessionYearGetsTheFaseOfYearOne() throws Exception {
        String token = adminToken();
        String sigla = "J" + System.nanoTime() % 10_000_000;
        LocalDate today = LocalDate.now();
        HttpResponse<String> r = multipart("POST", "/api/v1/empresas", token, jsonPart("body", Map.of("tipoEmpresa", 2,
                "razaoSocial", "Concessionaria " + sigla, "nomeFantasia", sigla,
                "sigla", sigla, "cnpj", String.format("%014d", System.nanoTime() % 100_000_000_000_000L),
                "datInicioConcessao", today.minusDays(10).toString(), "datTerminoConcessao", today.plusYears(5).toString())));
        assertThat(r.statusCode()).as(r.body()).isEqualTo(201);
        // The id is read from the creation response because the phase endpoint takes the numeric
        // id.
        int id = json.readTree(r.body()).get("id").asInt();
        int fase = call("POST", "/api/v1/fasesConcessao/" + id, token, Map.of("descricaoFase", "Trabalhos Iniciais",
                "tipoPeriodoInicio", "ANO", "numeroPeriodoInicio", 1, "tipoPeriodoFim", "ANO", "numeroPeriodoFim", 1), 201).get("id").asInt();
        runScheduler("/api/schedulers/empresas/anoConcessao/calcular");
        JsonNode empresa = call("GET", "/api/v1/empresas/" + sigla, token, null, 200);
        assertThat(empresa.get("anoConcessao").asInt()).isEqualTo(1);
        assertThat(empresa.get("idFaseConcessao").asInt()).isEqualTo(fase);
    }
}
