/*
 * Adds a decimal height, a status, two yearly MonitoracaoDesempenho values and two damage counts
 * to the inherited fields, with Lombok generating accessors and parent-aware equality.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "DTO para Monitoracao de Sistema Iluminacao.")
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoSistemaIluminacaoResponseDTO extends MonitoracaoResponseDTO {

    private BigDecimal alturaPadraoPoste;

    private TipoStatusAtendimento parametroSistemaIluminacao;

    private MonitoracaoDesempenho estadoSistemaIluminacaoAno1;

    private MonitoracaoDesempenho estadoSistemaIluminacaoAno2;

    /**
     * Integer rather than int, so a count left unset stays null rather than reading as zero.
     */
    private Integer quantidadePostesDanificados;

    private Integer quantidadeLampadasDanificadas;

}
