/*
 * Maps the link between a pleito and a highway, with an optional kilometre position. The id comes
 * from the custom PleitoRodoviaId generator. The foreign keys are mapped twice: the plain Integer
 * fields are the ones written, and the lazy associations over the same columns are read-only.
 * Equality and hash code use only id.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.core.beans.geral.Rodovia;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
@Table(name = "tb_pleito_rodovia", schema = "plt")
public class PleitoRodovia implements Serializable{
	@Id
	@PleitoRodoviaId
	@Column(name = "cd_pleito_rodovia", nullable = false)
	private Integer id;
	
	@Column(name = "cd_pleito", nullable = false)
	private Integer idPleito;
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "cd_rodovia", nullable = false)
	private Integer idRodovia;
	
	/**
	 * Holds 10 digits, 3 of them decimal, so the largest value is 9999999.999 km.
	 */
	@Column(name = "nu_kilometro", precision = 10, scale = 3)
	private BigDecimal kilometro;

	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	
	/**
	 * Ignored in JSON so that serializing a link does not pull in its parent pleito. It cannot be
	 * written, so set idPleito to change the parent.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_pleito", referencedColumnName = "cd_pleito", insertable = false, updatable = false),
	})
	private Pleito pleito;
	
	/**
	 * Read-only view of cd_rodovia, so idRodovia must be set to change it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_rodovia", referencedColumnName = "cd_rodovia", insertable = false, updatable = false)
	private Rodovia rodovia;
}
