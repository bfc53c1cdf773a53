/*
 * Immutable request record for the first phase of a pleito, checked by Jakarta Bean Validation
 * when a validator runs over it. Every component except idsUsuariosRestritos is required, and the
 * process number and description must be non-blank and at most 60 and 400 characters long. The
 * compact constructor runs on each construction and supplies a default for the restricted-user
 * list.
 */
package br.gov.torletix.sgctt.core.dto.pleitos;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Dados da primeira fase do pleito
 */
public record PleitoPrimeiraFaseDTO(
        @NotNull(message = "O identificador da empresa não pode ser nulo.")
        Integer idEmpresa,

        @NotNull(message = "O número de processo não pode ser nulo.")
        @NotBlank(message = "O número de processo não pode estar vazio.")
        @Size(max = 60,  message = "O máximo de caracteres para o número de processo é de 60.")
        String nroProcesso,

        @NotNull(message = "O id do demandante não pode estar vazio.")
        Integer idDemandante,

        @NotNull(message = "O identificador da área de coordenação não pode estar vazio.")
        Integer idAreaCoordenacao,

        @NotNull(message = "A descrição não pode estar vazia")
        @NotBlank(message = "A descrição não pode estar vazia.")
        @Size(max = 400,  message = "O máximo de caracteres para a descrição é de 400.")
        String descricao,

        @NotNull(message = "A data de protocolo não pode estar vazia.")
        LocalDate dataProtocolo,

        @NotNull(message = "A data de prazo não pode estar vazia.")
        LocalDate dataPrazo,

        @NotNull(message = "O prazo em dias não pode ser nulo.")
        Integer prazoDias,

        @NotNull(message = "O campo restrito não pode ser nulo.")
        Boolean restrito,

        List<Integer> idsUsuariosRestritos
) {
    /**
     * Compact constructor: reassigning the parameter here changes what the record stores, because
     * the fields are assigned only after this body finishes.
     */
    public PleitoPrimeiraFaseDTO {
        if (idsUsuariosRestritos == null) {
            // A null list becomes a new, empty, mutable ArrayList, so the accessor never returns
            // null; a non-null list is kept exactly as passed, without a copy.
            idsUsuariosRestritos = new ArrayList<>();
        }
    }
}
