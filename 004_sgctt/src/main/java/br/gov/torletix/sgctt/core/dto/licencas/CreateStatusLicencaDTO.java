/*
 * Input for creating a licence status. It needs a non-blank description of at most 50 characters
 * and a TipoStatusLicenca value, and both must pass Bean Validation.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import br.gov.torletix.sgctt.licencas.TipoStatusLicenca;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record CreateStatusLicencaDTO(
    @Size(max = 50, message = "A descrição pode ter no máximo 50 caracteres.")
    @NotBlank(message = "Você deve preencher a descrição para criar um Status de Licença.")
    @NotNull(message = "Você deve preencher a descrição para criar um Status de Licença.")
    String descricao,

    @NotNull(message = "Você deve preencher a descrição para criar um Status de Licença.")
    TipoStatusLicenca status
) {}
