/*
 * JPA entity for one licence row in amb.tb_licenca, with Lombok generating accessors, equals,
 * hashCode and toString. Foreign keys are written only through the plain Integer id fields, and
 * the lazy many-to-one associations reuse those same columns read-only, so a relation changes by
 * setting the id, not the object. Notes and condicionantes are child collections that are saved
 * and deleted along with the licence. Lifecycle callbacks stamp the creation and change times, and
 * a JSON-only computed property supplies a renewal warning date.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel;
import br.gov.torletix.sgctt.geral.Entidade;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.TipoDocumento;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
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
import jakarta.persistence.JoinColumns;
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_licenca", schema = "amb")
@Data
public class Licenca implements Serializable {

	private static final long serialVersionUID = 4993641528181322256L;

	/**
	 * Ids come from the row in geral.tb_seq_table whose cd_sequencia matches pkColumnValue; with
	 * allocationSize 1 the table is read and bumped for every insert instead of handing out a
	 * cached block of ids.
	 */
	@Id
	@TableGenerator(name = "licencaSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_licenca.cd_licenca", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "licencaSeq")
	@Column(name = "cd_licenca", unique = true, nullable = false, updatable = false)
    private Integer id;
    
	/**
	 * Also feeds the empresa association and is half of the two-column join behind obra; only this
	 * field writes cd_empresa.
	 */
	@Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

	/**
	 * Meaningful only together with idEmpresa, since the obra association joins on both columns.
	 */
	@Column(name = "cd_estrutura_per")
    private Integer idObra;
	
	@Column(name = "cd_licenca_pai")
    private Integer idLicencaPai;
    
	@Column(name = "ds_localizacao", length = 60)
    private String localizacao;
    
	@Column(name = "cd_tipo_licenca", nullable = false)
    private Integer idClasseLicenca;

	@Column(name = "dt_emissao")
    private LocalDate dataEmissao;
	
	/**
	 * Stored as the enum constant's name in at most 12 characters, so renaming a constant leaves
	 * existing rows unreadable as that constant.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "tp_tipo_periodo", length = 12)
    private TipoValidade tipoValidade;
	
	@Column(name = "nu_validade")
    private Integer validade;

	@Column(name = "dt_vencimento")
    private LocalDate dataVencimento;

	@Column(name = "tp_prazo_renovacao")
    private Integer prazoRenovacao;

	@Column(name = "dt_protocolo_renovacao")
    private LocalDate dataProtocoloRenovacao;

	@Column(name = "dt_limite_renovacao")
    private LocalDate dataLimiteRenovacao;
    
	@Column(name = "nu_dias_faltantes")
    private Integer diasFaltantes;

	@Column(name = "cd_status_licenca")
    private Integer idStatusLicenca;
    
	@Column(name = "ds_situacao")
    private String situacao;

	@Column(name = "tp_licenca_substituta")
    private Integer licencaSubstituta;

	@Column(name = "cd_orgao_emissor")
    private Integer idOrgaoEmissor;

	@Column(name = "ds_observacao")
    private String observacao;

	@Column(name = "nu_processo", length = 20)
    private String nroProcesso;
    
	@Column(name = "nu_orgao", length = 20)
    private String nroOrgao;

	@Column(name = "ds_jazida", length = 40)
    private String jazida;
    
	@Column(name = "nu_carta_oficio")
    private String cartaOficio;
    
	@Column(name = "nu_licenca", length = 100, nullable = false)
    private String nroLicenca;
    
	@Column(name = "nu_prazo_renovacao")
    private Integer nroPrazoRenovacao;

	@Column(name = "ds_detalhamento_obra")
    private String detalhamentoObra;

	/**
	 * This column, not licencaSubstituta, is what the substituta association joins on.
	 */
	@Column(name = "cd_licenca_substituta")
    private Integer idLicencaSubstituta;
	
	@Column(name = "ds_licenca")
    private String descricao;

	@Column(name = "ds_origem", length = 50)
    private String origem;
    
	@Column(name = "dt_solicitacao")
    private LocalDate dataSolicitacao;

	/**
	 * Shared by the area association and the composite join of responsavelArea.
	 */
	@Column(name = "cd_area")
    private Integer idArea;
    
	@Column(name = "cd_responsavel_area")
    private Integer idResponsavelArea;

	@Column(name = "dt_importacao")
    private LocalDateTime datHorImportacao;
    
	@Column(name = "cd_usuario_importacao")
    private Integer idUsuarioImportacao;
    
	@Column(name = "nu_documento", length = 60)
    private String documento;

	@Column(name = "dt_insercao_documento")
    private LocalDate dataInsercaoDocumento;

	@Column(name = "ds_documento")
    private String descricaoDocumento;
    
	/**
	 * Set by onCreate just before insert and never rewritten, because the column is not updatable.
	 */
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

	/**
	 * Not set anywhere here, yet the column is non-null, so the caller must fill it before
	 * persisting.
	 */
	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;
    
	/**
	 * Stays null until the first update, since onEdit runs only on updates.
	 */
	@JsonIgnore
	@Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

	@JsonIgnore
	@Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

	/**
	 * mappedBy makes the child's licenca field own the foreign key; with orphanRemoval, removing a
	 * note from this set deletes its row on flush. Marked as the forward side of Jackson's
	 * managed/back reference pair, so it serializes normally.
	 */
	@OneToMany(mappedBy = "licenca", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JsonManagedReference
	private Set<LicencaNota> notas = new HashSet<>();

	@OneToMany(mappedBy = "licenca", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JsonManagedReference
	private Set<Condicionante> condicionantes = new HashSet<>();

    // Associations
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_orgao_emissor", referencedColumnName = "cd_entidade", insertable = false, updatable = false)
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private Entidade orgaoAmbiental;
	
    /**
     * Read-only view of cd_empresa; excluding the lazy associations keeps the generated equals,
     * hashCode and toString from touching unloaded proxies.
     */
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private Empresa empresa;
	
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_status_licenca", referencedColumnName = "cd_status_licenca", insertable = false, updatable = false)
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private StatusLicenca status;
	
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_tipo_licenca", referencedColumnName = "cd_tipo_documento", insertable = false, updatable = false)
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private TipoDocumento tipoLicenca;
	
    /**
     * Composite join, so a change to either idObra or idEmpresa points this at a different
     * structure once the entity is reloaded.
     */
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
	    @JoinColumn(name="cd_estrutura_per", referencedColumnName="cd_estrutura_per", insertable = false, updatable = false),
	    @JoinColumn(name="cd_empresa", referencedColumnName="cd_empresa", insertable = false, updatable = false)
	})
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private EstruturaContrato obra;

    /**
     * Self-reference to the replacing licence. Ignoring the nested object's own substituta limits
     * JSON output to one level, so a chain A to B to A cannot recurse.
     */
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_licenca_substituta", referencedColumnName = "cd_licenca", insertable = false, updatable = false)
	@JsonIgnoreProperties("substituta")
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private Licenca substituta;

    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area", referencedColumnName = "cd_area", insertable = false, updatable = false)
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private EmpresaArea area;
	
    /**
     * Resolved from the responsible user id plus the area id, both taken from the scalar fields
     * above.
     */
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
	    @JoinColumn(name="cd_responsavel_area", referencedColumnName="cd_usuario", insertable = false, updatable = false),
	    @JoinColumn(name="cd_area", referencedColumnName="cd_area", insertable = false, updatable = false)
	})
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private EmpresaAreaResponsavel responsavelArea;

	/**
	 * Runs just before the first insert; an entity that is only updated never passes through here.
	 */
	@PrePersist
	private void onCreate() {
		this.datHorCadastro = LocalDateTime.now();
	}

	@PreUpdate
	private void onEdit() {
		this.datHorAlteracao = LocalDateTime.now();
	}
	
	/**
	 * Serialized as dataAvisoRenovacao, derived on each call and not stored. It is a fixed 150
	 * days before dataVencimento whatever prazoRenovacao holds; for a licence that expires 200
	 * days from now, the warning date is 50 days from now.
	 */
	@JsonGetter
	public LocalDate getDataAvisoRenovacao() {
		// Without an expiry date there is no warning date, so JSON carries null here.
		if (dataVencimento == null) {
			return null;			
		}
		return dataVencimento.minusDays(150L);
	}

}
