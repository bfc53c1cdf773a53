/*
 * Holds a user's editable fields with Bean Validation limits and turns them into a Usuario entity.
 */
package br.gov.torletix.sgctt.core.dto.usuario;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

/**
 * A null tipo passes both Size and Pattern, because Bean Validation leaves nulls to NotNull. An
 * empty string fails the pattern, which needs exactly one of the listed letters: "N" passes and
 * "NL" fails.
 */
public record UsuarioDTO(
                @NotBlank(message = "O login do usuário não pode estar vazio.") @Size(max = 30, message = "O login não pode exceder 30 caracteres.") String login,
                @Size(max = 50, message = "O cargo não pode exceder 50 caracteres.") String cargo,
                @Size(max = 100, message = "O email não pode exceder 100 caracteres.") String email,
                @NotBlank(message = "O nome do usuário não pode estar vazio.") @Size(max = 50, message = "O nome não pode exceder 50 caracteres.") String nome,
                Integer idPoderConcedente,
                @Size(max = 1, message = "O tipo deve ter 1 caractere.") @Pattern(regexp = "[NLSERPACV]", message = "O tipo deve ser N, L, S, E, R, P, A, C ou V.") String tipo,
                @Size(max = 20, message = "O subtipo não pode exceder 20 caracteres.") String subTipo) {
        /**
         * Copies the seven components onto a new Usuario one to one; any other Usuario field, such
         * as its id, keeps whatever the constructor sets.
         */
        public Usuario toEntity() {
                Usuario usuario = new Usuario();
                usuario.setLogin(this.login);
                usuario.setCargo(this.cargo);
                usuario.setEmail(this.email);
                usuario.setNome(this.nome);
                usuario.setIdPoderConcedente(this.idPoderConcedente);
                usuario.setTipo(this.tipo);
                usuario.setSubTipo(this.subTipo);
                return usuario;
        }
}
