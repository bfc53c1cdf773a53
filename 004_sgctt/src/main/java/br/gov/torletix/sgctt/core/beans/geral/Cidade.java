/*
 * Maps a city in geral.tb_cidade with state, IBGE code, ISS rate, coordinates, GDP and population,
 * plus insert and update audit columns.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Entity
@Table(name = "tb_cidade", schema = "geral")
public class Cidade implements Serializable {

	private static final long serialVersionUID = 778261589162434641L;

	/**
	 * Ids come from the geral.tb_seq_table row whose cd_sequencia is tb_cidade.cd_cidade;
	 * allocationSize 1 makes each insert read and advance nu_sequencia in that table.
	 */
	@Id
	@Column(name = "cd_cidade")
	@TableGenerator(name = "cidadeSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_cidade.cd_cidade", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "cidadeSeq")
	private Integer id;

	@Column(name = "ds_cidade", nullable = false, length = 50)
	private String descricao;

	@Column(name = "sg_uf", nullable = false)
	private String uf;

	@Column(name = "nu_ibge")
	private Integer codigoIbge;

	@Column(name = "vl_per_iss", precision = 10, scale = 3)
	private BigDecimal percentualIss;

	/**
	 * Precision 10 with scale 6 leaves four digits before the point, e.g. -23.550520.
	 */
	@Column(name = "cg_latitude", precision = 10, scale = 6)
	private BigDecimal latitude;

	@Column(name = "cg_longitude", precision = 10, scale = 6)
	private BigDecimal longitude;

	@Column(name = "vl_pib", precision = 12, scale = 2)
	private BigDecimal pib;

	@Column(name = "nu_habitantes")
	private Integer habitantes;

	/**
	 * Insert audit pair: not updatable, so it must be set before the first save and later updates
	 * leave it unchanged.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * Update audit pair; nullable, so a city never changed may leave it null.
	 */
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

}
