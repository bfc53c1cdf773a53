package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoReferencia;
import br.gov.torletix.sgctt.ativos.ids.elemento.ReferenciaAtivoId;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Entidade da tabela {@code tb_referencia_ativo}.
 */
@Entity
@Table(name = "tb_referencia_ativo", schema = "gac")
@AllArgsConstructor
@NoArgsConstructor
@Data
public class ReferenciaAtivo implements Serializable {
	
	/** Id da classe. */
	@Serial
	private static final long serialVersionUID = -3409653023872532804L;
	
	/** Id da refer&ecirc;ncia. */
	@Id
	@ReferenciaAtivoId
	@Column(name = "cd_referencia_ativo", nullable = false)
	private Integer id;
	
	/** Nome da refer&ecirc;ncia. */
	@Column(name = "ds_nome", nullable = false, unique = true)
	private String nome;
	
	/** Tipo de ativo. */
	@Column(name = "tp_ativo", length = 3)
	private TipoAtivo tipoAtivo;
	
	/** Tipo de refer&ecirc;ncia. */
	@Enumerated(EnumType.STRING)
	@Column(name = "tp_referencia", nullable = false, length = 32)
	private TipoReferencia tipoReferencia;
	
	/** Nome do campo de refer&ecirc;ncia. */
	@Column(name = "ds_campo_referencia", nullable = false, length = 32)
	private String campoReferencia;

	
	/** Data de cadastro. */
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime dataCadastro;
	
	/** Id do usu&aacute;rio que realizou o cadastro. */
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioCadastro;
	
	/** Data da altera&ccedil;&atilde;o. */
	@Column(name = "dt_alteracao")
	private LocalDateTime dataAlteracao;
	
	/** Id do usu&aacute;rio que realizou a altera&ccedil;&atilde;o. */
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioAlteracao;

}
