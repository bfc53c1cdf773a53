/*
 * Maps plt.tb_revisao_tarifaria as a Lombok @Data JPA entity identified by the composite key
 * RevisaoTarifariaPK.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Entity
@Table(name="tb_revisao_tarifaria", schema = "plt")
public class RevisaoTarifaria implements Serializable {

	private static final long serialVersionUID = 1593928577692647140L;

	/**
	 * A new instance starts with an empty key object, so its parts can be set without creating one
	 * first.
	 */
	@EmbeddedId
	private RevisaoTarifariaPK id = new RevisaoTarifariaPK();

	@Column(name="ds_revisao", length = 50, nullable = false)
	private String descricao;
	
	/**
	 * Not updatable, so on later updates JPA keeps dt_cadastro and cd_usuario_ins as they were
	 * first inserted.
	 */
	@Column(name="dt_cadastro",nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name="cd_usuario_ins",nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@Column(name="dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name="cd_usuario_upd")
	private Integer idUsuarioUpd;

}
