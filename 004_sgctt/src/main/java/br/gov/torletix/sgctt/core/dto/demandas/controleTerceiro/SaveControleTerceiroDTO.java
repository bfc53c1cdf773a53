package br.gov.torletix.sgctt.core.dto.demandas.controleTerceiro;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

/**
 * DTO para salvar um controle de terceiro.
 *
 * @param idOrgao Identificador do órgão
 * @param idUsuario Identificador do usuário
 * @param email E-mail
 * @param mensagem Mensagem
 */
public record SaveControleTerceiroDTO(

        @NotNull(message = "ID do órgão é obrigatório")
        Integer idOrgao,

        @NotNull(message = "ID do usuário é obrigatório")
        Integer idUsuario,

        @NotBlank(message = "E-mail é obrigatório")
        @Size(max = 100, message = "E-mail não pode ter mais que 100 caracteres")
        String email,

        @Size(max = 4000, message = "Mensagem não pode ter mais que 4000 caracteres")
        String mensagem
) {
}
