/*
 * Response body for a tunnel monitoring. It adds a status parameter and two yearly system ratings
 * to MonitoracaoResponseDTO's fields, and its Lombok equality also compares the parent's fields.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Túnel.")
public class MonitoracaoTunelResponseDTO extends MonitoracaoResponseDTO {

    private TipoStatusAtendimento parametroEstadoSistema;
    /**
     * Jackson writes MonitoracaoDesempenho as an object with code and nome, not as a plain string.
     */
    private MonitoracaoDesempenho estadoSistemaAno1;
    private MonitoracaoDesempenho estadoSistemaAno2;
}
