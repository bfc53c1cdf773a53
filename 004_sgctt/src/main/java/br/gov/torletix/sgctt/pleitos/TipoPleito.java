/*
 * Maps a pleito type row in plt.tb_tipo_pleito, with ids drawn from a shared sequence table and
 * audit columns for who created and last changed it.
 */
package br.gov.torletix.sgctt.pleitos;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Entity
@NoArgsConstructor
@Table(name = "tb_tipo_pleito", schema = "plt")
public class TipoPleito implements Serializable {

	@Serial
	private static final long serialVersionUID = -4867151699492073261L;

	@Id
	@Column(name = "cd_tipo_pleito")
	@TableGenerator(name = "tipPleSeq",
			table = "tb_seq_table",
			schema = "geral",
			pkColumnName = "cd_sequencia", 
			pkColumnValue = "tb_tipo_pleito.cd_tipo_pleito",
			valueColumnName = "nu_sequencia", 
			initialValue = 1, 
			allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "tipPleSeq")
	private Integer id;

	@Column(name = "ds_tipo_pleito", length = 80, nullable = false)
	private String descricao;

	/**
	 * No callback fills these audit fields here, so the caller sets them; updatable=false leaves
	 * them out of UPDATE statements after the first insert.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	@Column(name = "nu_ordem", nullable = false)
	private Integer ordem;

	@Column(name = "tp_resumo", nullable = false)
	private Integer indResumo;

}
