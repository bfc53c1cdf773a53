/*
 * Maps one row of dem.tb_demanda_tipo as a JPA entity, with a table-generated key, audit columns,
 * a link to its objective and a cascaded list of attached files. The objective column is mapped
 * twice: the plain id is the writable value and the lazy association only reads it. Related
 * entities are left out of Lombok's equality and text output.
 */
package br.gov.torletix.sgctt.demandas;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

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
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(schema = "dem", name = "tb_demanda_tipo")
@JsonIgnoreProperties(ignoreUnknown = true)
@AllArgsConstructor
@NoArgsConstructor
@Data
public class DemandaTipo implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible edits of the class.
	 */
	private static final long serialVersionUID = 6808566131848540135L;

	@Id
	@Column(name = "cd_tipo_demanda")
	@TableGenerator(
		name = "demandaTipoSeq",
		table = "tb_seq_table",
		schema = "geral",
		pkColumnName = "cd_sequencia",
		pkColumnValue = "tb_demanda_tipo.cd_tipo_demanda",
		valueColumnName = "nu_sequencia",
		initialValue = 1,
		allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "demandaTipoSeq")
	private Integer id;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "ds_tipo_demanda", length = 100, nullable = false)
	private String  descricao;

	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private LocalDateTime datHorCadastro;

	@Column(name = "dt_alteracao")
	@Temporal(TemporalType.TIMESTAMP)
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	/**
	 * This is a read-only view of cd_objetivo_demanda. Set idObjetivo to change the link, since
	 * this association is loaded from the column and never written. Excluding it from equals,
	 * hashCode and toString keeps those calls from touching the lazy proxy.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_objetivo_demanda", referencedColumnName = "cd_objetivo_demanda", insertable = false,
		updatable = false)
	private DemandaObjetivo objetivo;

	@Column(name = "cd_objetivo_demanda", nullable = false)
	private Integer idObjetivo;

	/**
	 * Cascade ALL carries persist, merge and remove on to each file, but the join column is
	 * neither inserted nor updated here, so each DemandaTipoArquivo must carry its own
	 * cd_tipo_demanda. Because the field is final and initialized, Lombok gives it no setter and
	 * no slot in the all-args constructor, so edit the list in place.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@JsonProperty(access = JsonProperty.Access.AUTO)
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "cd_tipo_demanda", referencedColumnName = "cd_tipo_demanda", insertable = false,
		updatable = false)
	private final List<DemandaTipoArquivo> arquivos = new ArrayList<>();

    @Column(name = "cd_anexo")
    private Integer idAnexo;
}
