/*
 * Maps one row of plt.tb_pleito to a Spring Data Persistable entity, whose isNew answer tells
 * Spring Data's save whether to persist or merge. Foreign keys are held twice: as writable Integer
 * id fields and as lazy read-only associations on the same columns, so writes go through the ids
 * and reads walk the objects. The JPA callbacks stamp creation and change times. Jackson sees the
 * restricted flag as a boolean, plus derived fields for company data and a composite text key.
 * Equality and hashing rest only on the id.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.TipoDocumento;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.domain.Persistable;

@Entity
@Table(schema = "plt", name = "tb_pleito")
@Builder
@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class Pleito implements Persistable<Integer>, Serializable {

    @Serial
    private static final long serialVersionUID = 2866191388961855393L;
    /**
     * A null id makes isNew true and makes equals treat the instance as equal only to itself, so
     * when the id is set changes both behaviours.
     */
    @Id
    @PleitoId
    @Column(name = "cd_pleito", nullable = false)
    private Integer id;

    /**
     * This is the only writable mapping of cd_empresa, because the empresa association on the same
     * column is read-only; set this field to change the company.
     */
    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    /**
     * Left out of JSON, as is idAssunto, while tipoPleito reads the same column for navigation.
     */
    @Column(name = "cd_tipo_pleito")
    @JsonIgnore
    private Integer idTipoPleito;
    @Column(name = "ds_pleito", length = 400, nullable = false)
    private String descricao;
    @Column(name = "cd_prioridade")
    private Integer idPrioridade;
    @Column(name = "cd_tecnico_primeira_analise")
    private Integer idTecnicoPrimeiraAnalise;
    @Column(name = "cd_demandante")
    private Integer idDemandante;
    @Column(name = "cd_area_responsavel")
    private Integer idAreaResponsavel;
    @Column(name = "cd_area_coordenacao")
    private Integer idAreaCoordenacao;
    @Column(name = "cd_responsavel_holding")
    private Integer idResponsavelHolding;
    @Column(name = "cd_responsavel_concessao")
    private Integer idResponsavelConcessao;
    @Column(name = "cd_status_pleito")
    private Integer idStatusPleito;
    /**
     * This is a separate column from idStatusPleito, and nothing in this class keeps the two in
     * step.
     */
    @Column(name = "tp_status")
    private Integer status;
    @Column(name = "cd_status_execucao")
    private Integer idStatusExecucao;
    @Column(name = "cd_nivel_agencia")
    private Integer idNivelAgencia;
    @Column(name = "tp_pleito_aprovado")
    private Integer indPleitoAprovado;
    @Column(name = "nu_revisao_aprovada")
    private Integer revisaoAprovada;
    @Column(name = "nu_revisao_orcada")
    private Integer revisaoOrcada;
    @Column(name = "nu_revisao_atual")
    private Integer revisaoAtual;

    @Column(name = "nu_protocolo", length = 40)
    private String protocolo;
    @Column(name = "cd_seq_ult_historico")
    private Integer seqUltimoHistorico;
    @Column(name = "cd_seq_ult_historico_ext")
    private Integer seqUltimoHistoricoExterno;
    @Column(name = "ds_nu_processo", length = 60)
    private String nroProcesso;

    @Column(name = "cd_area_interessada")
    private Integer idAreaInteressada;
    @Column(name = "cd_usuario_interessado")
    private Integer idUsuarioInteressado;
    @Column(name = "nu_area_responsavel", length = 50)
    private String nroAreaResponsavel;
    @Column(name = "ds_observacao")
    private String observacao;
    /**
     * Precision 10 with scale 6 leaves four digits before the point, e.g. -23.550520, which covers
     * the full ±180 degree range.
     */
    @Column(name = "cg_latitude", precision = 10, scale = 6)
    private BigDecimal latitude;
    @Column(name = "cg_longitude", precision = 10, scale = 6)
    private BigDecimal longitude;
    @Column(name = "dt_inicial")
    private LocalDate dataInicial;
    @Column(name = "dt_final")
    private LocalDate dataFinal;
    @Column(name = "dt_prazo")
    private LocalDate dataPrazo;

    @Column(name = "dt_prazo_dias")
    private Integer prazoDias;
    @Column(name = "nu_prazo_proposto")
    private Integer prazoProposto;
    @Column(name = "cd_status_agencia")
    private Integer idStatusAgencia;
    @Column(name = "cd_possib_exito_adm")
    private Integer idPossibilidadeAdm;
    @Column(name = "cd_possib_exito_jur")
    private Integer idPossibilidadeJur;
    /**
     * Precision 10 with scale 3 allows values up to 9999999.999, and the same shape holds for the
     * next five monetary and percentage columns.
     */
    @Column(name = "vl_vpl_pleito_contrato", precision = 10, scale = 3)
    private BigDecimal valVplPleitoContrato;
    @Column(name = "vl_vpl_pleito_atual", precision = 10, scale = 3)
    private BigDecimal valVplPleitoAtual;
    @Column(name = "vl_vpl_aprova_contrato", precision = 10, scale = 3)
    private BigDecimal valVplAprovadoContrato;
    @Column(name = "vl_vpl_aprova_atual", precision = 10, scale = 3)
    private BigDecimal valVplAprovadoAtual;
    @Column(name = "vl_per_impacto_tarifa", precision = 10, scale = 3)
    private BigDecimal perImpactoTarifa;
    @Column(name = "vl_impacto_tarifa", precision = 10, scale = 3)
    private BigDecimal valImpactoTarifa;

    @Column(name = "nu_ano_base_tarifa")
    private Integer anoBaseTarifa;

    @Column(name = "nu_dias_mais_concessao")
    private Integer diasConcessao;

    @Column(name = "cd_tipo_desequilibrio")
    private Integer idTipoDesequilibrio;
    @Column(name = "cd_grupo_trabalho")
    private Integer idGrupoTrabalho;
    @Column(name = "nu_ult_pagina_vistas")
    private Integer ultimaPaginaVistas;
    /**
     * onCreate fills this just before insert, so callers need not set it.
     */
    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime datHorCadastro;
    /**
     * Nothing in this class fills this non-null column, so it must be set before the first save.
     */
    @Column(name = "cd_usuario_ins", nullable = false)
    private Integer idUsuarioIns;
    /**
     * onUpdate fills this, so it stays null until the row's first update.
     */
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;
    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    @Column(name = "cd_complexidade")
    private Integer idComplexidade;

    @Column(name = "cd_faixa")
    private Integer idFaixa;

    @Column(name = "cd_disponibilidade")
    private Integer idDisponibilidade;

    @Column(name = "nu_pleito_interno", length = 20)
    private String numeroInterno;

    // indicador ranking
    @Column(name = "vl_ranking", precision = 5, scale = 2)
    private BigDecimal ranking;

    @Column(name = "ds_docto_fato_gerador", length = 80)
    private String documentoFatoGerador;

    @Column(name = "dt_fato_gerador")
    private LocalDate dataFatoGerador;

    @Column(name = "ds_formaliza_desequilib", length = 80)
    private String formalizacaoDesequilibrio;

    @Column(name = "dt_formaliza_desequilib")
    private LocalDate datFormalizacaoDesequilibrio;

    @Column(name = "nu_processo_administrativo", length = 80)
    private String processoAdministrativo;

    @Column(name = "tp_delibera_diretoria_pd", length = 3)
    private String deliberacaoDiretoria;

    @Column(name = "dt_delibera_diretoria_pd")
    private LocalDate dataDeliberacaoDiretoria;

    @Column(name = "ds_docto_pedido_recurso", length = 80)
    private String documentoPedidoRecurso;

    @Column(name = "dt_pedido_recurso")
    private LocalDate dataPedidoRecurso;

    @Column(name = "dt_deliberacao_final_pd")
    private LocalDate dataDeliberacaoFinalDiretoria;

    @Column(name = "nu_processo_judicial_arbitragem", length = 80)
    private String processoJudicialArbitragem;

    @Column(name = "vl_tir", precision = 12, scale = 2)
    private BigDecimal valTir;

    @Column(name = "dt_base_contrato")
    private LocalDate dataBaseContrato;

    @Column(name = "vl_envolvido_p0", precision = 12, scale = 2)
    private BigDecimal valorEnvolvido;

    @Column(name = "tp_passivo_ativo", length = 1)
    private String passivoAtivo;

    @Column(name = "tp_expectativa_conclusao", length = 2)
    private String expectativaConclusao;

    @Column(name = "cd_assunto_pleito")
    @JsonIgnore
    private Integer idAssunto;

    @Column(name = "cd_tipo_obra")
    private Integer idTipoObra;

    @Column(name = "cd_enquadramento_pleito")
    private Integer idEnquadramento;

    @Column(name = "dt_protocolo")
    private LocalDate dataProtocolo;

    @Column(name = "dt_carga_tecnico")
    private LocalDate dataCargaTecnico;

    @Column(name = "dt_analise")
    private LocalDate dataAnalise;

    @Column(name = "dt_conclusao_analise")
    private LocalDate dataConclusaoAnalise;

    @Column(name = "ds_plano_acao")
    private String planoAcao;

    @Column(name = "nu_dias_analise")
    private Integer diasAnalise;

    @Column(name = "nu_dias_encaminhamento")
    private Integer diasEncaminhamento;

    @Column(name = "cd_tipo_documento_subsidio")
    private Integer idTipoDocumentoSubsidio;

    @Column(name = "dt_solicitacao")
    private LocalDate dataSolicitacao;

    @Column(name = "cd_area_demandada")
    private Integer idAreaDemandada;

    @Column(name = "dt_prazo_proposto")
    private LocalDate datPrazoProposto;

    @Column(name = "cd_tecnico_analise_final")
    private Integer idTecnicoAnaliseFinal;

    @Column(name = "cd_tipo_documento_final", length = 40)
    private Integer idTipoDocumentoFinal;

    @Column(name = "ds_documento_gerado", length = 100)
    private String documentoGerado;

    @Column(name = "dt_analise_final")
    private LocalDate dataAnaliseFinal;

    /**
     * Each of these four flags is a single character, with null allowed since the columns are
     * nullable.
     */
    @Column(name = "tp_pleito_aprovado_ta", length = 1)
    private Character pleitoAprovadoTA;

    @Column(name = "tp_pleito_apto_re", length = 1)
    private Character pleitoAptoRE;

    @Column(name = "tp_pleito_apto_rq", length = 1)
    private Character pleitoAptoRQ;

    @Column(name = "tp_pleito_conclusao_ta", length = 1)
    private Character pleitoConclusaoTA;

    @Column(name = "tp_fase", length = 2)
    private String fase;

    @Column(name = "tp_restrito", nullable = false)
    @Builder.Default
    private Integer restrito = 0;

    /**
     * Cascade ALL with orphan removal means saving the pleito saves new entries, and removing an
     * entry from this set deletes its row at flush.
     */
    @OneToMany(mappedBy = "pleito", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<PleitoUsuarioRestrito> usuariosRestritos = new HashSet<>();

    /**
     * This and itensContratuais map the same rows through mappedBy "pleito", one as a set and one
     * as a list. Only this one cascades REMOVE, so deleting a pleito deletes its contract items.
     */
    @OneToMany(mappedBy = "pleito", fetch = FetchType.LAZY, cascade = CascadeType.REMOVE)
    private final Set<PleitoEstruturaContrato> itemContratos = new HashSet<>();

    /**
     * This and every later insertable/updatable=false association only read their column. Changing
     * the matching id field updates the row, but a loaded association object keeps pointing at the
     * old target until the entity is reloaded.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_enquadramento_pleito", referencedColumnName = "cd_enquadramento_pleito",
            insertable = false, updatable = false)
    private EnquadramentoPleito enquadramento;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_assunto_pleito", referencedColumnName = "cd_assunto_pleito", insertable = false,
            updatable = false)
    private AssuntoPleito assunto;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_tipo_obra", referencedColumnName = "cd_tipo_obra", insertable = false, updatable = false)
    private TipoObraPleito tipoObra;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_tipo_pleito", referencedColumnName = "cd_tipo_pleito", insertable = false,
            updatable = false)
    private TipoPleito tipoPleito;

    /**
     * Both holding and concession managers point at Usuario, each through its own column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_responsavel_holding", referencedColumnName = "cd_usuario", insertable = false,
            updatable = false)
    private Usuario responsavelHolding;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_responsavel_concessao", referencedColumnName = "cd_usuario", insertable = false,
            updatable = false)
    private Usuario responsavelConcessao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area_interessada", referencedColumnName = "cd_area", insertable = false, updatable = false)
    private EmpresaArea areaInteressada;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area_responsavel", referencedColumnName = "cd_area", insertable = false, updatable = false)
    private EmpresaArea areaResponsavel;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area_coordenacao", referencedColumnName = "cd_area", insertable = false, updatable = false)
    private EmpresaArea areaCoordenacao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_status_agencia", referencedColumnName = "cd_status", insertable = false, updatable = false)
    private StatusAgencia statusAgencia;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_status_pleito", referencedColumnName = "cd_status", insertable = false, updatable = false)
    private PleitoStatus statusPleito;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_status_execucao", referencedColumnName = "cd_status", insertable = false,
            updatable = false)
    private PleitoStatusExecucao statusExecucao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
    private Empresa empresa;

    /**
     * The enum is stored by constant name in at most 35 characters, so renaming a constant leaves
     * existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "tp_tipo_caracteristica_pleito", length = 35)
    private TipoStatusCaracteristicaPleito statusCaracteristicaPleito;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_prioridade", referencedColumnName = "cd_prioridade", insertable = false, updatable = false)
    private PrioridadePleito prioridade;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_usuario_interessado", referencedColumnName = "cd_usuario", insertable = false,
            updatable = false)
    private Usuario usuarioInteresse;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_tecnico_primeira_analise", referencedColumnName = "cd_usuario", insertable = false,
            updatable = false)
    private Usuario tecnicoPrimeiraAnalise;

    /**
     * This joins on cd_demandante, so it is filled from idDemandante.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_demandante", referencedColumnName = "cd_demandante", insertable = false, updatable = false)
    private PleitoDemandante demandante;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area_demandada", referencedColumnName = "cd_area", insertable = false, updatable = false)
    private EmpresaArea areaDemandada;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_tecnico_analise_final", referencedColumnName = "cd_usuario", insertable = false,
            updatable = false)
    private Usuario tecnicoAnaliseFinal;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_tipo_documento_subsidio", referencedColumnName = "cd_tipo_documento", insertable = false,
            updatable = false)
    private TipoDocumento tipoDocumentoSubsidio;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_tipo_documento_final", referencedColumnName = "cd_tipo_documento", insertable = false,
            updatable = false)
    private TipoDocumento tipoDocumentoFinal;

    /**
     * Holds no cascade: child rows here and in the next three collections must be saved and deleted
     * on their own.
     */
    @OneToMany(mappedBy = "pleito", fetch = FetchType.LAZY)
    private Set<PleitoRodovia> rodovias = new HashSet<>();

    @OneToMany(mappedBy = "pleito", fetch = FetchType.LAZY)
    private Set<HistoricoPleito> historicos = new HashSet<>();

    @OneToMany(mappedBy = "pleito", fetch = FetchType.LAZY)
    private List<PleitoEstruturaContrato> itensContratuais = new ArrayList<>();

    @OneToMany(mappedBy = "pleito", fetch = FetchType.LAZY)
    private List<PleitoAnexo> anexos = new ArrayList<>();

    /**
     * Forward side of Jackson's managed/back reference pair. The logs are written in JSON, and the
     * reference from each log back to the pleito is left out, which keeps serialization from
     * looping. Deleting a pleito deletes its logs through this list.
     */
    @JsonManagedReference
    @OneToMany(mappedBy = "pleito", fetch = FetchType.LAZY, cascade = CascadeType.REMOVE)
    private List<PleitoLog> logs = new ArrayList<>();

    /**
     * Stored as a plain number, with no association on this column.
     */
    @Column(name = "nu_status_aprovacao")
    private Integer nroStatusAprovacao;

    /**
     * Runs before insert and overwrites any creation time set by the caller.
     */
    @PrePersist
    public void onCreate() {
        this.datHorCadastro = LocalDateTime.now();
    }

    /**
     * Runs only when the provider flushes an update for this row, so an entity that is loaded and
     * left unchanged keeps its old alteration time.
     */
    @PreUpdate
    public void onUpdate() {
        this.datHorAlteracao = LocalDateTime.now();
    }

    /**
     * Leaves idEmpresa, fase and idUsuarioIns null, and their columns are non-null. They
     * must be set before persisting. The field initializers still run here, so the collections
     * start empty.
     */
    public Pleito(String nroProceso, String descricao, LocalDate dataProtocolo, LocalDate dataPrazo,
                  Integer idAreaCoordenacao) {
        this.nroProcesso = nroProceso;
        this.descricao = descricao;
        this.dataProtocolo = dataProtocolo;
        this.dataPrazo = dataPrazo;
        this.idAreaCoordenacao = idAreaCoordenacao;
        // @Builder.Default moves restrito's initializer out of the field, so a hand-written
        // constructor has to assign it itself. Without this line restrito would be null and
        // isRestrito would throw when unboxing it.
        this.restrito = 0;
    }

    public boolean isNew() {
        // Spring Data's save calls persist when this is true and merge when false, so a pleito
        // given an id before saving is treated as existing.
        return this.id == null;
    }

    @JsonProperty("restrito")
    public boolean isRestrito() {
        // Unboxing compares the stored value to 1: 1 gives true, 0 or any other number such as 2
        // gives false, and null throws NullPointerException.
        return this.restrito == 1;
    }

    public void setRestrito(boolean restrito) {
        // Stores true as 1 and false as 0, which are the only values this class writes.
        this.restrito = restrito ? 1 : 0;
    }

    @JsonProperty("siglaEmpresa")
    public String getEmpresaSiglaEmpresa() {
        // Reading sigla from the lazy empresa can load it from the database, so it needs an open
        // persistence context. A missing company gives null rather than an exception, and the same
        // holds for nomeFantasia.
        return empresa != null ? this.empresa.getSigla() : null;
    }

    @JsonProperty("nomeFantasia")
    public String getEmpresaNomeFantasia() {
        return empresa != null ? this.empresa.getNomeFantasia() : null;
    }

    @JsonProperty("keyTxt")
    public String getKeyTxt() {
        // Each present part is followed by a colon: idEmpresa 3 with id 15 gives "3:15:", id 15
        // alone gives "15:", and both null give an empty string.
        StringBuilder keyId = new StringBuilder();
        if (this.idEmpresa != null) {
            keyId.append(this.idEmpresa).append(":");
        }
        if (this.id != null) {
            keyId.append(this.id).append(":");
        }
        return keyId.toString();
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check also accepts subclasses of Pleito. Two distinct instances match
        // only when both ids are set and equal, so two unsaved pleitos are never equal.
        if (this == o) return true;
        if (!(o instanceof Pleito that)) return false;
        if (this.id != null && that.id != null) {
            return this.id.equals(that.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and the hash changes once an id is assigned. A pleito placed in a
        // hash-based set before saving may not be found there afterwards.
        return Objects.hashCode(id);
    }

}
