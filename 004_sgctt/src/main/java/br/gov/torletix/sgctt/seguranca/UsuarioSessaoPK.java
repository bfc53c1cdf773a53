package br.gov.torletix.sgctt.seguranca;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Classe que mapeia a chave primaria da sessao de um usuario: o usuario e o numero da sessao.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Embeddable
public class UsuarioSessaoPK implements Serializable {

	private static final long serialVersionUID = 1824779934712805148L;

	@Column(name = "cd_usuario", nullable = false)
	private Integer idUsuario;

	@Column(name = "cd_seq_sessao", nullable = false)
	private Integer sequencia;
}
