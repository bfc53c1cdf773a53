/*
 * JPA entity for table geral.tb_obra that holds a work's description, start and end kilometre
 * marks and geographic points, status and audit data, with Lombok @Data generating accessors,
 * equals, hashCode and toString. The column cd_tipo_obra is mapped twice, as the writable
 * idTipoObra and as the read-only lazy tipoObra association.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_obra", schema = "geral")
@Data
public class Obra implements Serializable {
	
	private static final long serialVersionUID = 2028232470070443918L;

	/**
	 * No generation strategy is declared, so the id must be set before the entity is persisted.
	 */
	@Id
	@ObraId
	@Column(name = "cd_obra", nullable = false)
	private Integer id;

	/**
	 * Código no Sigicor.
	 */
	@Column(name = "cd_sigicor")
	private Integer idSigicor;

	@Column(name = "ds_obra", length = 80, nullable = false)
	private String descricao;

	/**
	 * Identificação da empresa.
	 */
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	/**
	 * Identificação do tipo de obra.
	 */
	@Column(name = "cd_tipo_obra")
	private Integer idTipoObra;

	@Column(name = "dt_inicial")
	private LocalDate datInicial;

	@Column(name = "dt_final")
	private LocalDate datFinal;

	/**
	 * Kilometre marks are stored as text of up to 30 characters, not as numbers.
	 */
	@Column(name = "nu_km_inicial", length = 30)
	private String kmInicial;

	@Column(name = "nu_km_final", length = 30)
	private String kmFinal;

	@Column(name = "nu_geo_zona", length = 15)
	private String zonaGeografica;

	@Column(name = "cg_geo_coord_norte", length = 20)
	private String coordenadaNorte;

	@Column(name = "cg_geo_coord_leste", length = 20)
	private String coordenadaLeste;

	/**
	 * These three fields describe the end point, mirroring the zone and coordinates above.
	 */
	@Column(name = "nu_geo_zona_final", length = 15)
	private String zonaGeograficaFinal;

	@Column(name = "cg_geo_coord_norte_final", length = 20)
	private String coordenadaNorteFinal;

	@Column(name = "cg_geo_coord_leste_final", length = 20)
	private String coordenadaLesteFinal;

	@Column(name = "tp_status", length = 1)
	private Character status;

	/**
	 * Audit fields are left out of JSON; the creation date and inserting user are written only on
	 * insert because they are not updatable.
	 */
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

	/**
	 * To change the type, set idTipoObra, since this mapping neither inserts nor updates the
	 * column; it is kept out of equals, hashCode and toString so those calls do not load the lazy
	 * association.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_tipo_obra", referencedColumnName = "cd_tipo_obra", insertable = false, updatable = false)
	private TipoObra tipoObra;

}
