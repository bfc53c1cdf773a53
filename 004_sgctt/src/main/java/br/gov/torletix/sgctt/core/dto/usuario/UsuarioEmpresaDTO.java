/*
 * Links a user to one company through a required idEmpresa, with optional uuidAssinatura and
 * uuidRubrica values of up to 50 characters; null values for these two pass validation.
 */
package br.gov.torletix.sgctt.core.dto.usuario;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record UsuarioEmpresaDTO(
                @NotNull(message = "O identificador da empresa é obrigatório.") Integer idEmpresa,
                @Size(max = 50, message = "O UUID de assinatura não pode exceder 50 caracteres.") String uuidAssinatura,
                @Size(max = 50, message = "O UUID de rúbrica não pode exceder 50 caracteres.") String uuidRubrica) {
}
