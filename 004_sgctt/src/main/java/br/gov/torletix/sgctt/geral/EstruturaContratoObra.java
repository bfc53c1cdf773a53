/*
 * Maps a row of ctr.tb_estrutura_contrato_obra whose whole identity is the three-column
 * EstruturaContratoObraPK, plus audit fields that are written only on insert.
 */
package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Entity
@Table(name = "tb_estrutura_contrato_obra", schema = "ctr")
public class EstruturaContratoObra implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private EstruturaContratoObraPK id;
	
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", updatable = false)
	private Integer idUsuarioIns;
	
	public EstruturaContratoObra() {
		// A new instance starts with an empty key, so its parts can be filled through getId() one
		// by one without a null check.
		this.id = new EstruturaContratoObraPK();
	}
	
	public EstruturaContratoObra(Integer idEmpresa, Integer idEstruturaContrato, Integer idObra, LocalDateTime datHorCadastro, Integer idUsuarioIns) {
		// Passes the first three ids to the key constructor in the order its fields are declared.
		this.id = new EstruturaContratoObraPK(idEmpresa, idEstruturaContrato, idObra);
		this.datHorCadastro = datHorCadastro;
		this.idUsuarioIns = idUsuarioIns;
	}
	
}
