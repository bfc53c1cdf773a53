/*
 * JPA entity for a row of ctr.tb_obrigacao_lancamento, keyed by an embedded composite id. It holds
 * a performance parameter code, concession phase and year, process number, correspondence code,
 * free-text note, attendance status and registration timestamp. Two many-to-one associations reuse
 * columns that a plain field or the key already maps, so they are read-only views loaded with the
 * row and are never written. Lombok generates accessors, equals, hashCode and toString over every
 * field, including both associations.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Entity
@Table(name = "tb_obrigacao_lancamento", schema = "ctr")
public class ObrigacaoLancamento implements Serializable {

    private static final long serialVersionUID = 3373009864235005412L;

    @EmbeddedId
    private ObrigacaoLancamentoPK id;

    @Column(name = "cd_fase_concessao")
    private Integer idFaseConcessao;

    @Column(name = "cd_parametro_desempenho")
    private Integer idParametro;

    @Column(name = "nu_ano_concessao")
    private Integer anoConcessao;

    @Column(name = "nu_processo_sei", length = 50)
    private String processoSei;

    @Column(name = "cd_correspondencia")
    private Integer idCorrespondencia;

    @Column(name = "ds_observacao")
    private String observacao;

    /**
     * Required and one character wide in the table.
     */
    @Column(name = "tp_status_atendimento", length = 1, nullable = false)
    private TipoStatusAtendimento statusAtendimento;

    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime dataHoraCadastro;

    /**
     * Shares cd_parametro_desempenho with idParametro. Because it is neither insertable nor
     * updatable, idParametro is the only field written to that column, and changing this
     * association alone leaves the stored code as it was.
     */
    @ManyToOne
    @JoinColumn(name = "cd_parametro_desempenho", referencedColumnName = "cd_parametro", insertable = false, updatable = false)
    private ParametroDesempenho parametroDesempenho;

    /**
     * Joined on the company and contract item column pair. It is read-only, so setting it changes
     * neither column.
     */
    @ManyToOne
    @JoinColumns({
        @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
        @JoinColumn(name = "cd_item_contrato", referencedColumnName = "cd_estrutura_per", insertable = false, updatable = false)
    })
    private EstruturaContrato itemContratual;

}
