/*
 * JPA entity for one node in a tree of attachment categories, stored in the ged schema and tied to
 * a company, a module code and an optional area. A node points to its parent through the plain
 * parent-id column. The lazy parentHierarchy relation reads that same column, so only the id field
 * sets the link.
 */
package br.gov.torletix.sgctt.beans;

import br.gov.torletix.sgctt.geral.EmpresaArea;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's toString leaves out the lazy relations. Equality uses the id alone and the hash code is
 * constant, so none of them loads the parent chain or the area.
 */
@Getter
@Setter
@NoArgsConstructor
@ToString(exclude = {"hierarquiaPai", "area"})
@Entity
@Table(name = "tb_anexo_hierarquia", schema = "ged")
public class AnexoHierarquia implements Serializable {

	private static final long serialVersionUID = 2567058723726423269L;

	// Ids come from a shared sequence table row keyed by this column's name. With allocationSize
	// 1, each new row takes one value straight from that table.
	@Id
	@TableGenerator(name = "anxHierarqSeq", schema = "geral", table = "tb_seq_table", 
		pkColumnName = "cd_sequencia", pkColumnValue = "tb_anexo_hierarquia.cd_hierarquia", 
		valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "anxHierarqSeq")
	@Column(name = "cd_hierarquia")
	private Integer id;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "tp_modulo", columnDefinition = "CHAR(3)", nullable = false)
	private String modulo;

	@Column(name = "ds_hierarquia", length = 100, nullable = false)
	private String descricao;

	// This is the writable side of the parent link. The hierarquiaPai relation below maps the same
	// column as read-only, so changing only the relation object leaves the stored parent
	// unchanged.
	@Column(name = "cd_hierarquia_pai")
	private Integer idHierarquiaPai;

	@Column(name = "cd_area")
	private Integer idArea;
	
	// Audit columns are hidden from JSON. The creation pair is also not updatable, so later merges
	// cannot overwrite it.
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@JsonIgnore
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@JsonIgnore
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_hierarquia_pai", referencedColumnName = "cd_hierarquia", insertable = false, updatable = false)
	private AnexoHierarquia hierarquiaPai;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area", referencedColumnName = "cd_area", insertable = false, updatable = false)
	private EmpresaArea area;
	
	
	@Transient
	public String getNome() {
		return this.descricao;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// instanceof, unlike a getClass comparison, still matches lazy proxy subclasses of this
		// entity.
		if (!(o instanceof AnexoHierarquia)) {
			return false;
		}
		AnexoHierarquia other = (AnexoHierarquia) o;
		// An unsaved node with a null id equals only itself, so two new nodes with the same data
		// stay distinct.
		return this.id != null && this.id.equals(other.getId());
	}

	@Override
	public int hashCode() {
		// The constant keeps a node in the same hash bucket when persisting assigns its id, at the
		// cost of all nodes sharing one bucket.
		return AnexoHierarquia.class.hashCode();
	}
	
}
