/*
 * Groups the payload for saving a user: the user data and the profile must be present and are
 * validated in depth, the company list needs at least one validated entry, and grupos is not
 * checked.
 */
package br.gov.torletix.sgctt.core.dto.usuario;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public record SaveUsuarioRequestDTO(
                @NotNull(message = "Os dados do usuario sao obrigatorios.") @Valid UsuarioDTO usuario,
                @NotNull(message = "Os dados do perfil sao obrigatorios.") @Valid UsuarioPerfilDTO perfil,
                List<Integer> grupos,
                @NotEmpty(message = "Adicione ao menos uma empresa.") @Valid List<UsuarioEmpresaDTO> empresas) {
}
