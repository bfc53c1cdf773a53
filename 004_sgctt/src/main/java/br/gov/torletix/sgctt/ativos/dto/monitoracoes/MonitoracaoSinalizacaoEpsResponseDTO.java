package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para consulta de Monitoracoes de Sinalizacao EPS.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Sinalização EPS.")
public class MonitoracaoSinalizacaoEpsResponseDTO extends MonitoracaoResponseDTO {

    /** Parametro - Estado Geral. */
    private TipoStatusAtendimento parametroEstadoGeral;

    /** Desempenho - Estado Ancoragem EPS. */
    private MonitoracaoDesempenho estadoAncoragemEps;

    /** Parametro - Estado Ancoragem EPS. */
    private TipoStatusAtendimento parametroAncoragemEps;

    /** Desempenho - Estado Refletores EPS2. */
    private MonitoracaoDesempenho estadoRefletoresEPS2;

    /** Parametro - RefletoresEps. */
    private TipoStatusAtendimento parametroRefletoresEps;
}
