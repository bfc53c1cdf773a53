package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.igg.sth;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Sheet row for the IGG STH import. Equality and the builder include the superclass fields.
 */
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class MonitoracaoPavimentoIggSthSheetDTO extends MonitoracaoPavimentoSheetDTO {

    // Resultado IGG e parâmetro IGG
    private BigDecimal igg;
    /**
     * The IGG parameter is read as a TipoStatusAtendimento value, not as a number.
     */
    private TipoStatusAtendimento parametroIgg;

    //IGG -1 e -2: campos condicionais, validados no importador com base no ano de concessão
    private BigDecimal iggAno1;
    private BigDecimal iggAno2;
}
