/*
 * Maps one action-plan row of amb.tb_plano_acao_condicionante as a JPA entity, holding its
 * descriptive, location, cost and audit columns plus the documents attached to it. Keys come from
 * a row of geral.tb_seq_table that is advanced by one for each insert. Each foreign key appears
 * twice: a writable Integer column and a lazily loaded read-only association on the same column,
 * so changing a link means setting the Integer. Lifecycle callbacks stamp creation and alteration
 * times, and equals and hashCode rest on the generated key alone.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoPista;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.demandas.Trecho;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.TipoSentido;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_plano_acao_condicionante", schema = "amb")
@Data
public class PlanoAcaoCondicionante implements Serializable {
    
    private static final long serialVersionUID = -8744840285373892491L;

    // CAMPOS PRINCIPAIS =======================================================

    @Id
    @TableGenerator(name = "plAcaoSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_planoAcaoCondicionante.cd_plano_acao", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "plAcaoSeq")
    @Column(name = "cd_plano_acao", nullable = false)
    private Integer idPlanoAcao;

    /**
     * This is the writable owner of cd_condicionante; the condicionante association reads the same
     * column and cannot change it, so re-linking a plan means setting this value.
     */
    @Column(name = "cd_condicionante", nullable = false)
    private Integer idCondicionante;

    @Column(name = "ds_acao", length = 200, nullable = false)
    private String descricao;

    /**
     * These ids, like idTrecho and idStatus, are the only writable side of the prioridade, area,
     * responsavel and tipoPlano links declared further down.
     */
    @Column(name = "cd_prioridade")
    private Integer idPrioridade;

    @Column(name = "cd_area")
    private Integer idArea;

    @Column(name = "cd_responsavel")
    private Integer idResponsavel;

    @Column(name = "ds_evidencia", length = 200)
    private String descricaoEvidencia;

    @Column(name = "cd_anexo_evidencia")
    private Integer idAnexoEvidencia;

    @Column(name = "cd_tipo_acao")
    private Integer idTipoAcao;

    @Column(name = "dt_alerta")
    private LocalDate dataAlerta;

    @Column(name = "dt_vencimento")
    private LocalDate dataVencimento;

    @Column(name = "dt_conclusao")
    private LocalDate dataConclusao;

    // =========================================================================

    // CAMPOS DE LINK/CONTROLE =================================================

    @Column(name = "cd_status_acao")
    private Integer idStatus;

    @Column(name = "ds_notas_licenca", length = 200)
    private String notasLicenca;

    @Column(name = "cd_trecho")
    private Integer idTrecho;

    @Column(name = "tp_pista", length = 1)
    private TipoClassificacaoPista tipoPista;

    @Column(name = "tp_sentido", length = 1)
    private TipoSentido sentido;

    /**
     * Stored as the enum constant's name, so every name must fit in 10 characters, and renaming a
     * constant leaves already saved rows with a name that no longer matches.
     */
    @Column(name = "nu_faixa", length = 10)
    @Enumerated(EnumType.STRING)
    private FaixaPlanoAcao faixa;

    /**
     * Precision 10 with scale 3 leaves 7 integer digits, so values go up to 9999999.999; nothing
     * here orders kmInicial against kmFinal.
     */
    @Column(name = "nu_km_inicial", precision = 10, scale = 3)
    private BigDecimal kmInicial;

    @Column(name = "nu_km_final", precision = 10, scale = 3)
    private BigDecimal kmFinal;

    /**
     * Scale 2 keeps cents, and precision 10 allows up to 99999999.99 for both the planned and the
     * realised cost.
     */
    @Column(name = "vl_custo_previsto", precision = 10, scale = 2)
    private BigDecimal custoPrevisto;

    @Column(name = "vl_custo_realizado", precision = 10, scale = 2)
    private BigDecimal custoRealizado;

    /**
     * Scale 6 inside precision 10 leaves 4 integer digits, which covers -90 to 90 latitude and
     * -180 to 180 longitude.
     */
    @Column(name = "cg_latitude", precision = 10, scale = 6)
    private BigDecimal latitude;

    @Column(name = "cg_longitude", precision = 10, scale = 6)
    private BigDecimal longitude;

    // =========================================================================

    // CAMPOS DE CONTROLE DE USO ===============================================

    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    /**
     * Neither user id is filled by the callbacks below, so callers set them.
     */
    @Column(name = "cd_usuario_ins")
    private Integer idUsuarioIns;

    /**
     * Stays null after insert until the first update, since only onUpdate writes it.
     */
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    // =========================================================================

    // RELACIONAMENTOS =========================================================

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_prioridade", referencedColumnName = "cd_prioridade", insertable = false, updatable = false)
    @Setter
    @Getter
    private PrioridadePlanoAcao prioridadePlanoAcao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_trecho", referencedColumnName = "cd_trecho", insertable = false, updatable = false)
    @Setter
    @Getter
    private Trecho trecho;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_status_acao", referencedColumnName = "cd_status", insertable = false, updatable = false)
    @Setter
    @Getter
    private StatusPlanoAcao status;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_condicionante", referencedColumnName = "cd_condicionante", insertable = false, updatable = false)
    @JsonBackReference
    @Setter
    @Getter
    private Condicionante condicionante;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area", referencedColumnName = "cd_area", insertable = false, updatable = false)
    @Setter
    @Getter
    private EmpresaArea area;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_responsavel", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    @Setter
    @Getter
    private Usuario responsavel;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_tipo_acao", referencedColumnName = "cd_tipo", insertable = false, updatable = false)
    @Setter
    @Getter
    private TipoPlanoAcao tipoPlano;

    /**
     * With cascade ALL and orphanRemoval, saving or deleting the plan saves or deletes its
     * documents, and removing one from this set deletes its row. The child's link column is
     * read-only, so each added document must carry this plan's id in its own idPlanoAcao.
     */
    @OneToMany(mappedBy = "planoAcaoCondicionante", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    @JsonManagedReference
    @Setter
    @Getter
    private Set<PlanoAcaoCondicionanteDocumento> documentos = new HashSet<>();

    // =========================================================================

    @PrePersist
    private void onCreate() {
        // Runs once before insert; the column is not updatable, so this stamp is never rewritten.
        datHorCadastro = LocalDateTime.now();
    }

    @PreUpdate
    private void onUpdate() {
        // Runs before an update is flushed, not on insert.
        datHorAlteracao = LocalDateTime.now();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlanoAcaoCondicionante that)) return false;
        // Compares only the generated key, so two unsaved plans, both with a null key, compare
        // equal, and the result for a plan changes once persist assigns its key.
        return Objects.equals(idPlanoAcao, that.idPlanoAcao);
    }

    @Override
    public int hashCode() {
        // Matches equals; a null key hashes to 0, so a plan's hash changes when its key is
        // assigned and it should enter hash-based collections only after that.
        return Objects.hashCode(idPlanoAcao);
    }
    
}
