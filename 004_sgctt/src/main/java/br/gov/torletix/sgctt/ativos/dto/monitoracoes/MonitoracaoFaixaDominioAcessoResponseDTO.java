/*
 * Response data carrier for one Faixa de Dominio access monitoring record, extending
 * MonitoracaoResponseDTO with enum-typed assessments, notification dates and city data; Lombok
 * generates accessors, toString and an equals and hashCode that also compare the inherited fields.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcaoTomar;
import br.gov.torletix.sgctt.ativos.enums.TipoRevestimento;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Faixa de Dominio - Acesso.")
public class MonitoracaoFaixaDominioAcessoResponseDTO extends MonitoracaoResponseDTO {
    private BigDecimal volumeDiario;

    private TipoRevestimento tipoRevestimento;
    private TipoStatusAtendimento parametroRegularizacaoAcesso;
    private MonitoracaoDesempenho situacaoAcessoAno1;
    private MonitoracaoDesempenho situacaoAcessoAno2;
    private Integer anoPrevisaoRegularizacao;
    private Integer idCidade;
    private TipoAcaoTomar acaoTomar;
    private LocalDate primeiraNotificacao;
    private LocalDate ultimaNotificacao;
    private String acessoJudicializado;

    /**
     * Held next to idCidade with no code tying the two together, so setting one leaves the other
     * unchanged.
     */
    private Cidade cidade;
}
