/*
 * Contract for creating and updating a user together with its profile, groups and companies, on
 * behalf of a logged-in user whose IP is passed along.
 */
package br.gov.torletix.sgctt.services.usuarios;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioSave;
import br.gov.torletix.sgctt.core.dto.usuario.SaveUsuarioRequestDTO;

import jakarta.validation.Valid;

public interface UsuarioService {

    UsuarioSave createUsuario(@Valid SaveUsuarioRequestDTO create, Usuario usuarioLogado, String userIP);

    UsuarioSave updateUsuario(int idUsuario, @Valid SaveUsuarioRequestDTO update, Usuario usuarioLogado, String userIP);
}
