/*
 * Maps one contractual obligation row of ctr.tb_obrigacao_contratual to a JPA entity keyed by an
 * embedded composite id. Scalar columns hold the writable foreign-key ids, while the lazy
 * many-to-one associations reuse the same columns as read-only links. References are therefore
 * changed through the id fields, and the association objects do not follow a changed id until the
 * entity is loaded again. Two helper methods turn stored values into display forms: the
 * correspondence flag between 0/1 and Boolean, and the periodicity with its semicolon-separated
 * month list into a readable label.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.Entidade;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.SetorEntidade;
import br.gov.torletix.sgctt.geral.SetorEntidadeResponsavel;
import br.gov.torletix.sgctt.geral.TipoDocumento;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds toString, equals and hashCode over every non-static field, so those calls read the
 * lazy associations and the responsaveis set as well.
 */
@Entity
@Table(name = "tb_obrigacao_contratual", schema = "ctr")
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ObrigacaoContratual implements Serializable{
    
    private static final long serialVersionUID = 3291453352525391166L;

    /**
     * Created on construction so the key parts can be set on a new instance without building the
     * key object first.
     */
    @EmbeddedId
    private ObrigacaoContratualPK id = new ObrigacaoContratualPK();
        
    @Column(name = "ds_nome", length = 120, nullable = false)
    private String nome;
    
    @Column(name = "ds_obrigacao")
    private String descricao;
    
    @Column(name = "cd_tipo_documento")
    private Integer idTipoDocumento;
    
    @Column(name = "cd_area")
    private Integer idArea;
    
    @Column(name = "cd_responsavel_area")
    private Integer idResponsavelArea;
    
    @Column(name = "cd_entidade")
    private Integer idEntidade;
    
    @Column(name = "cd_setor_entidade")
    private Integer idSetorEntidade;
    
    @Column(name = "cd_responsavel_setor")
    private Integer idResponsavelSetor;
    
    @Column(name = "tp_formato", length = 1, nullable = false)
    private Character formato;
    
    @Column(name = "tp_periodicidade", length = 1, nullable = false)
    private TipoPeriodicidade periodicidade;
    
    @Column(name = "nu_frequencia")
    private Integer frequencia;
    
    /**
     * Semicolon-separated month entries; getPeriodicidadeDesc lower-cases and joins them when
     * fewer than twelve are listed.
     */
    @Column(name = "ds_meses_utilizar", length = 30)
    private String mesesUtilizar;
    
    @Column(name = "nu_dia_util", length = 3)
    private String diaUtil;
    
    @Column(name = "nu_dia_fixo")
    private Integer diaFixo;
    
    @Column(name = "nu_dia_semana")
    private Integer diaSemana;
    
    @Column(name = "nu_dias_aviso", length = 30)
    private String diasAviso;
    
    /**
     * Integer flag that getIntegraCorrespondenciaBool reads as true only when it equals 1.
     */
    @Column(name = "tp_corresp", nullable = false)
    private Integer integraCorrespondencia;
    
    /**
     * Written on insert only: updatable=false leaves later changes to this field out of UPDATE
     * statements, as with dt_cadastro and cd_usuario_ins below.
     */
    @Column(name = "dt_inicio_obrigacao", nullable = false, updatable = false)
    private LocalDate datInicioObrigacao;
    
    @Column(name = "dt_final_obrigacao")
    private LocalDate datFinalObrigacao;
    
    @Column(name = "cd_responsavel_entrega")
    private Integer idResponsavelEntrega;
    
    @Column(name = "tp_status", nullable = false)
    private Integer status;
    
    @Column(name = "tp_tipo_demanda", length = 1, nullable = false)
    private String tipoDemanda;
    
    @Column(name = "cd_item_contrato")
    private Integer idItemContrato;
    
    @Column(name = "nu_pagina_contrato")
    private Integer pagina;
    
    @Column(name = "nu_paragrafo_contrato")
    private Integer paragrafo;
    
    @Column(name = "ds_artigo_contrato", length = 20)
    private String artigo;
    
    @Column(name = "ds_alinea_contrato", length = 20)
    private String alinea;
    
    @Column(name = "ds_inciso_contrato", length = 20)
    private String inciso;
    
    @Column(name = "nu_oficio_demanda", length = 80)
    private String numeroOficio;
    
    @Column(name = "dt_oficio_demanda")
    private LocalDate dataOficio;
    
    @Column(name = "ds_email_demanda", length = 100)
    private String emailDemanda;
    
    @Column(name = "dt_email_demanda")
    private LocalDate dataEmail;
    
    @Column(name = "dt_encerrar")
    private LocalDateTime datHorEncerrar;
    
    @Column(name = "dt_cancelar")
    private LocalDateTime datHorCancelar;
    
    @Column(name = "ds_motivo_encerrar", length = 80)
    private String motivoEncerrar;
    
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;
    
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;
    
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;
    
    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;
    
    @Column(name = "dt_importacao")
    private LocalDateTime datHorImportacao;
    
    /**
     * Joins on cd_empresa, which is not a plain field of this class, together with
     * cd_tipo_documento; both join columns are read-only, so the link is changed through
     * idTipoDocumento.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
        @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
        @JoinColumn(name = "cd_tipo_documento", referencedColumnName = "cd_tipo_documento", insertable = false, updatable = false)
    })
    private TipoDocumento classificacao;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_entidade", referencedColumnName = "cd_entidade", insertable = false, updatable = false)
    private Entidade entidade;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area", referencedColumnName = "cd_area", insertable = false, updatable = false)
    private EmpresaArea area;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_setor_entidade", referencedColumnName = "cd_setor", insertable = false, updatable = false)
    private SetorEntidade setor;
    
    /**
     * Shares cd_setor_entidade with setor and adds cd_responsavel_setor, so idSetorEntidade and
     * idResponsavelSetor together select the responsible person and should be changed as a pair.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
        @JoinColumn(name = "cd_setor_entidade", referencedColumnName = "cd_setor", insertable = false, updatable = false),
        @JoinColumn(name = "cd_responsavel_setor", referencedColumnName = "cd_seq_responsavel", insertable = false, updatable = false)
    })
    private SetorEntidadeResponsavel responsavelSetor;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_responsavel_area", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    private Usuario responsavelArea;
    
    /**
     * Shares cd_empresa with classificacao; cd_item_contrato is matched against cd_estrutura_per
     * of the contract structure.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
        @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
        @JoinColumn(name = "cd_item_contrato", referencedColumnName = "cd_estrutura_per", insertable = false, updatable = false)
    })
    private EstruturaContrato itemContrato;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_responsavel_entrega", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    private Usuario responsavelEntrega;
    
    /**
     * Without mappedBy, these join columns sit on the ObrigacaoResponsavel table and match its
     * cd_empresa and cd_obrigacao to this row's; being read-only, the collection does not write
     * those columns.
     */
    @OneToMany(fetch = FetchType.LAZY)
    @JoinColumns({
        @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
        @JoinColumn(name = "cd_obrigacao", referencedColumnName = "cd_obrigacao", insertable = false, updatable = false)
    })
    private Set<ObrigacaoResponsavel> responsaveis;
    
    /**
     * Only the value 1 gives true; null, 0 or any other number give false, so the result is never
     * null despite the Boolean type.
     */
    public Boolean getIntegraCorrespondenciaBool (){
        return this.integraCorrespondencia != null && this.integraCorrespondencia.equals(1);
    }
    
    /**
     * Clears the column first so a null argument leaves it null; true stores 1 and false stores 0.
     * The column is declared non-null, so a null has to be replaced before the entity is flushed.
     */
    public void setIntegraCorrespondenciaBool (Boolean integraCorrespBool){
        this.integraCorrespondencia = null;
        if (integraCorrespBool != null){
            this.integraCorrespondencia = integraCorrespBool ? 1 : 0;
        }
    }
    
    /**
     * A null periodicidade makes the enum switch throw NullPointerException before any case runs.
     */
    public String getPeriodicidadeDesc(){
        return switch (this.periodicidade) {
            case MENSAL -> {
                if (mesesUtilizar != null) {
                    // String.split drops trailing empty strings, so "JAN;MAR;" still yields two
                    // entries.
                    String[] meses = mesesUtilizar.split(";");
                    // Fewer than twelve entries produce a joined list, e.g. "JAN;MAR" gives "jan -
                    // mar"; twelve or more fall through to the generic display name.
                    if (meses.length < 12) {
                        StringBuilder mesesTxt = new StringBuilder();
                        for (String mes : meses) {
                            // The separator goes before every entry except the first.
                            if (!mesesTxt.isEmpty()) {
                                mesesTxt.append(" - ");
                            }
                            mesesTxt.append(mes.toLowerCase());
                        }
                        yield mesesTxt.toString();
                    }
                }
                // Reached when mesesUtilizar is null or lists twelve or more entries.
                yield this.periodicidade.getDisplayName();
            }
            case SEMANAL, ANUAL, SEMESTRAL, DIARIO, UNICA -> this.periodicidade.getDisplayName();
            // Covers any TipoPeriodicidade constant not named in the cases above.
            default -> "Indefinida";
        };
    }
}
