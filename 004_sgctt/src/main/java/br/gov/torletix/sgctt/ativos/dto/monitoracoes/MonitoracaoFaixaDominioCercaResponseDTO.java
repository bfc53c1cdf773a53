/*
 * Response payload for a fence monitoring record that adds fence-specific status and performance
 * fields to the inherited monitoring fields.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoCondicaoAceiro;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Faixa de Dominio - Cerca.")
public class MonitoracaoFaixaDominioCercaResponseDTO extends MonitoracaoResponseDTO {

    private TipoStatusAtendimento parametroCerca;
    private MonitoracaoDesempenho identificacaoCercaAno1;
    private MonitoracaoDesempenho identificacaoCercaAno2;
    private TipoCondicaoAceiro condicaoAceiro;
}
