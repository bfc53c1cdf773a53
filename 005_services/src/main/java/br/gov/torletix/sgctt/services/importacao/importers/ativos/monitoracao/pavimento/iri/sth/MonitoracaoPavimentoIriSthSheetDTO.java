package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.iri.sth;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * DTO para planilha de importacao Pavimento IRI STH.
 *
 * Possui 2 campos opcionais:
 * - IRI Medio Ano Inspecao -1 (BigDecimal, opcional)
 * - IRI Medio Ano Inspecao -2 (BigDecimal, opcional)
 */
@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class MonitoracaoPavimentoIriSthSheetDTO extends MonitoracaoPavimentoSheetDTO {

    private String equipamento;
    private BigDecimal velocidade;
    private BigDecimal iriMedio;
    private BigDecimal parametroAlvoIri;
    /**
     * Read from the "Atendimento ao Parâmetro IRI" column as a status value.
     */
    private TipoStatusAtendimento parametroIri;
    private String classificacaoIri;
    private BigDecimal iriInterno;
    private BigDecimal iriExterno;
    /**
     * Value for the year before the inspection. It is null unless validate required it from the
     * concession year.
     */
    private BigDecimal iriMedioAno1;
    /**
     * Value for two years before the inspection. It is required only from the third concession
     * year onward.
     */
    private BigDecimal iriMedioAno2;
}
