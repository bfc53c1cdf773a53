/*
 * Maps a status record of table plt.tb_pleito_status. It holds a description, a one-character
 * status code, an optional company, and creation and update stamps. The id comes from a row in
 * geral.tb_seq_table keyed "tb_pleito_status.cd_status". Because the allocation size is 1, each
 * insert takes its id from that row, with no block of ids reserved in memory. Equality covers
 * every field, not only id.
 */
package br.gov.torletix.sgctt.pleitos;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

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
@EqualsAndHashCode
@Table(name = "tb_pleito_status", schema = "plt")
public class PleitoStatus implements Serializable{
	private static final long serialVersionUID = 4694613563000773480L;
		
	@Id
	@Column(name = "cd_status", nullable = false)
	@TableGenerator(name = "pltStatSeq", table = "tb_seq_table", schema = "geral", pkColumnName = "cd_sequencia", pkColumnValue = "tb_pleito_status.cd_status", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "pltStatSeq")
	private Integer id;
	
	/**
	 * Has no nullable=false, so a status may have no company.
	 */
	@Column(name = "cd_empresa")
	private Integer idEmpresa;
	
	@Column(name = "ds_status", length = 150, nullable = false)
	private String descricao;
	
	/**
	 * Limited to one character.
	 */
	@Column(name = "tp_status", length = 1, nullable = false)
	private String status;
	
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	
	/**
	 * Both update stamps may be null until the record is first modified.
	 */
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
}
