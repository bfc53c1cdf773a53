/*
 * Serializable carrier for saving a user: the user, its profile, its group and company links,
 * login, new password with confirmation, and module. It holds no logic; Lombok generates all
 * accessors.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UsuarioSave implements Serializable {

	private static final long	serialVersionUID	= 1153346169935582763L;

	private Integer				idUsuario;

	private Usuario				usuario;

	private UsuarioPerfil		perfil;

	private List<UsuarioGrupo>	grupos;

	private List<UsuarioEmpresa>	empresas;

	private String				login;

	private String				novaSenha;

	private String				confirmaSenha;

	private String				modulo;

}
