/*
 * JPA entity for one row of geral.tb_empresa_area: an area of a company, arranged in a tree
 * through its parent area, held in the Hibernate second-level cache with read-write concurrency.
 * The parent link is stored twice, as the writable idAreaPai column and as the read-only areaPai
 * relation, while areasFilho is the inverse side of that relation. For JSON, the parent is left
 * out by the back reference so parent and children do not loop, and the audit timestamps are
 * hidden. isNew reports whether the id is still unassigned, and the status and visibility columns
 * are read through boolean helpers.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.springframework.data.domain.Persistable;

@Data
@Entity
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
@Table(name = "tb_empresa_area", schema = "geral")
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
public class EmpresaArea implements Serializable, Persistable<Integer> {
	
	private static final long serialVersionUID = 5915220346475804218L;

	/**
	 * Each new id is taken from the row of geral.tb_seq_table keyed "tb_empresa_area.cd_area", and
	 * an allocation size of 1 means one read and increment of nu_sequencia per insert.
	 */
	@Id
	@TableGenerator(name = "areaEmpSeq", table = "tb_seq_table", schema = "geral", 
				pkColumnName = "cd_sequencia", valueColumnName = "nu_sequencia", 
				pkColumnValue = "tb_empresa_area.cd_area", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "areaEmpSeq")
	@Column(name = "cd_area")
	private Integer id;
	
	@Column(name = "ds_area", nullable = false, length = 255)
	private String descricao;
	
	@Column(name = "sg_sigla", nullable = false, length = 25)
	private String sigla;
	
	@Column(name = "ds_classificacao", length = 60)
	private String classificacao;
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "tp_status", nullable = false, length = 1)
	private String status;
	
	/**
	 * This is the only field that writes cd_area_pai, because areaPai maps the same column
	 * read-only, so a parent change must be made here.
	 */
	@Column(name = "cd_area_pai")
	private Integer idAreaPai;
	
    /**
     * Stored as 0 or 1 and starts at 0, so a new area is not visible unless it is set.
     */
    @Column(name="tp_visivel_em_pleito", nullable = false)
    private Integer visivelEmPleito = 0;

	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	@JsonIgnore
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	@JsonIgnore
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area_pai", insertable=false, updatable=false)
	@JsonBackReference
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private EmpresaArea areaPai;
	
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "area")
	@JsonManagedReference
	private List<EmpresaAreaResponsavel> responsaveis = new ArrayList<>();
	
	/**
	 * Adding a child here does not set its cd_area_pai, which comes from the child's idAreaPai;
	 * the cascade only makes persisting this area also persist new children in the list.
	 */
	@OneToMany(cascade = CascadeType.PERSIST, mappedBy = "areaPai")
	private final List<EmpresaArea> areasFilho = new ArrayList<>();
	
	
	/**
	 * Spring Data uses this to choose between insert and merge on save; it turns false once the
	 * table generator has assigned the id.
	 */
	public boolean isNew() {
		return null == this.id;
	}
	
	/**
	 * A null status or any value other than "A" or "I" makes both this and isInativo false.
	 */
	public boolean isAtivo() {
		return "A".equals(this.status);
	}
	
	public boolean isInativo() {
		return "I".equals(this.status);
	}
	
	/**
	 * Only 1 counts as visible, so a stored 2, for example, reads as false.
	 */
	@JsonProperty("visivelEmPleito")
	public boolean isVisivelEmPleito() {
		return 1 == this.visivelEmPleito;
	}
	
	@JsonProperty("visivelEmPleito")
	public void setVisivelEmPleito(boolean visivelEmPleito) {
		this.visivelEmPleito = (visivelEmPleito) ? 1 : 0;
	}
	
}
