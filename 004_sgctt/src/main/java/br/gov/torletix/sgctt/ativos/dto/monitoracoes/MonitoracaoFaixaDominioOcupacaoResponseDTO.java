/*
 * Response payload for an occupation monitoring record that adds notification and regularization
 * status, action and text fields to the inherited monitoring fields, with Lombok generating
 * accessors.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcaoTomar;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality includes the superclass fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "DTO para Monitoracao de Faixa de Dominio - Ocupacao.")
public class MonitoracaoFaixaDominioOcupacaoResponseDTO extends MonitoracaoResponseDTO {

    private String titularNotificado;
    private TipoStatusAtendimento parametroNotificacaoOcupacao;
    private TipoStatusAtendimento parametroRegularizacaoOcupacao;
    private MonitoracaoDesempenho situacaoOcupacaoAno1;
    private MonitoracaoDesempenho situacaoOcupacaoAno2;
    /**
     * A boxed Integer, so it may be null when no year is set.
     */
    private Integer anoPrevisaoRegularizacao;
    private TipoAcaoTomar acaoTomar;
    /**
     * A date without time or zone.
     */
    private LocalDate primeiraNotificacao;
    private LocalDate ultimaNotificacao;
    /**
     * Nothing here ties this count to the first and last notification dates.
     */
    private Integer numeroNotificacoes;
    private String acaoDistribuida;
    private String comarca;
    private String vara;
}
