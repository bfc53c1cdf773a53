/*
 * JPA entity for one row of amb.tb_condicionante. Each foreign key column is written through a
 * plain Integer field such as idLicenca or idStatus, and the lazy association on the same column
 * is read-only, so changing the linked object alone leaves the row unchanged. Child notes and
 * action plans are saved and deleted with this row through cascading collections. Lifecycle
 * callbacks stamp creation and change times, and equality uses only the generated id.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.geral.Entidade;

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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@Setter
@ToString
@Table(name = "tb_condicionante", schema = "amb")
public class Condicionante implements Serializable {

    private static final long serialVersionUID = -8509849893049498649L;

    /**
     * Ids come from the geral.tb_seq_table row whose cd_sequencia equals
     * "tb_condicionante.cd_condicionante"; with allocationSize 1 each insert reads and advances
     * that counter once, so the first id is 1 and the next is 2.
     */
    @Id
    @TableGenerator(
            name = "condicionanteSeq",
            schema = "geral",
            table = "tb_seq_table",
            pkColumnName = "cd_sequencia",
            pkColumnValue = "tb_condicionante.cd_condicionante",
            valueColumnName = "nu_sequencia",
            initialValue = 1,
            allocationSize = 1
    )
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "condicionanteSeq")
    @Column(name = "cd_condicionante", nullable = false, updatable = false, unique = true)
    private Integer id;

    /**
     * Required and limited to 20 characters; the constructor copies it unchecked, so a longer
     * value fails only when written to the database.
     */
    @Column(name = "nu_condicionante", nullable = false, length = 20)
    private String numero;

    /**
     * This field, not the empresa association, writes cd_empresa; it must be set before
     * persisting, because the column is non-null and neither constructor sets it.
     */
    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    /**
     * Writes cd_licenca for the licenca association below, which cannot write it; like idEmpresa
     * it must be set before insert.
     */
    @Column(name = "cd_licenca", nullable = false)
    private Integer idLicenca;

    @Column(name = "ds_condicionante")
    private String descricao;

    @Column(name = "ds_especificacao")
    private String especificacao;

    @Column(name = "nu_dias_prazo")
    private Integer prazoPrevisto;

    /**
     * Stored as the constant's name rather than its position, so reordering constants keeps saved
     * rows valid; names longer than 12 characters do not fit the column.
     */
    @Column(name = "tp_tipo_periodo", length = 12)
    @Enumerated(EnumType.STRING)
    private TipoValidade tipoValidade;

    @Column(name = "tp_tipo")
    private TipoCondicionante tipo;

    @Column(name = "ds_complementar", length = 800)
    private String descricaoComplementar;

    @Column(name = "ds_nota_condicionante", length = 800)
    private String notaCondicionante;

    /**
     * Sets the status; the statusCondicionante association below only reads the row for this code.
     */
    @Column(name = "cd_status_cond")
    private Integer idStatus;

    @Column(name = "tp_periodo_cumprimento")
    private Integer periodoCumprimento;

    @Column(name = "dt_limite")
    private LocalDate dataLimite;

    @Column(name = "nu_prazo_conclusao")
    private Integer prazoConclusao;

    @Column(name = "dt_conclusao")
    private LocalDate dataConclusao;

    @Column(name = "nu_protocolo", length = 60)
    private String protocoloConclusao;

    @Column(name = "ds_observacao")
    private String observacao;

    @Column(name = "cd_orgao")
    private Integer idOrgao;

    @Column(name = "dt_emissao")
    private LocalDate dataEmissao;

    @Column(name = "dt_inicial", nullable = false)
    private LocalDate dataInicial;

    @Column(name = "dt_validade")
    private LocalDate dataValidade;

    @Column(name = "nu_gap")
    private String gap;

    @Column(name = "cd_carater_cond")
    private Integer idCarater;

    /**
     * Filled by onCreate just before insert and excluded from updates, so the first stamp is kept.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    /**
     * Non-null and never filled in this class, so the caller must set it before the first save.
     */
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    @Column(name = "dt_importacao")
    private LocalDateTime datHorImportacao;

    @Column(name = "cd_usuario_importacao")
    private Integer idUsuarioImportacao;

    /**
     * The child's condicionante field owns the link, so a note added here needs that field set to
     * this object; removing a note from the set deletes its row on flush.
     */
    @OneToMany(mappedBy = "condicionante",
            fetch = FetchType.LAZY,
            cascade = CascadeType.ALL,
            orphanRemoval = true)
    @JsonManagedReference
    private Set<CondicionanteNota> notas = new HashSet<>();

    /**
     * Read-only view of cd_carater_cond, which only idCarater writes; a new value shows here only
     * after the entity is reloaded.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_carater_cond", referencedColumnName = "cd_carater_cond", insertable = false, updatable = false)
    private CaraterCondicionante carater;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_status_cond", referencedColumnName = "cd_status_cond", insertable = false, updatable = false)
    private StatusCondicionante statusCondicionante;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_orgao", referencedColumnName = "cd_entidade", insertable = false, updatable = false)
    private Entidade orgao;

    /**
     * Jackson leaves this field out of JSON, which breaks the loop with the licence's own child
     * collection.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_licenca", referencedColumnName = "cd_licenca", insertable = false, updatable = false)
    @JsonBackReference
    private Licenca licenca;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
    private Empresa empresa;

    @OneToMany(mappedBy = "condicionante",
            fetch = FetchType.LAZY,
            cascade = CascadeType.ALL,
            orphanRemoval = true)
    @JsonManagedReference
    private Set<PlanoAcaoCondicionante> planos = new HashSet<>();

    /**
     * Runs before insert and overwrites any value the caller set.
     */
    @PrePersist
    public void onCreate() {
        this.datHorCadastro = LocalDateTime.now();
    }

    /**
     * Runs only when a flush finds changed fields, so an unchanged entity keeps its old change
     * time.
     */
    @PreUpdate
    public void onUpdate() {
        this.datHorAlteracao = LocalDateTime.now();
    }

    /**
     * JPA needs a no-argument constructor to build instances from query results.
     */
    public Condicionante() {
    }

    /**
     * Fills only the given descriptive fields; company, licence and inserting user stay null and
     * must be set before persist.
     */
    public Condicionante(String numero, Integer idCarater, LocalDate dataInicial, LocalDate dataLimite, Integer prazoPrevisto, TipoValidade tipoValidade, LocalDate dataConclusao, String descricaoComplementar, String observacao, String especificacao, String notaCondicionante) {
        this.numero = numero;
        this.idCarater = idCarater;
        this.dataInicial = dataInicial;
        this.dataLimite = dataLimite;
        this.prazoPrevisto = prazoPrevisto;
        this.tipoValidade = tipoValidade;
        this.dataConclusao = dataConclusao;
        this.descricaoComplementar = descricaoComplementar;
        this.observacao = observacao;
        this.especificacao = especificacao;
        this.notaCondicionante = notaCondicionante;
    }

    /**
     * Compares only the database id, so a loaded copy equals a managed copy of the same row; two
     * unsaved instances, both with a null id, also compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Condicionante)) return false;
        Condicionante that = (Condicionante) o;
        // Retorna true apenas se os IDs forem iguais
        return java.util.Objects.equals(this.id, that.id);
    }

    @Override
    public int hashCode() {
        // Usa apenas o ID
        return java.util.Objects.hashCode(this.id);
    }

}
