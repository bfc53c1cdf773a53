/*
 * Carries the input for creating a document type: a required descricao of at most 250 characters
 * and a required classe code. OpenAPI @Schema metadata describes both fields in the generated API
 * documentation.
 */
package br.gov.torletix.sgctt.core.dto.geral.tipoDocumento;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

public record TipoDocumentoDTO(

  @Schema(description = "Descrição do tipo de documento.", example = "Descrição exemplo.", maxLength = 250)
  @NotBlank(message = "É necessário preencher uma descrição para criar um Tipo de Documento.")
  @Size(max = 250, message = "O máximo de caracteres para descrição de um Tipo de Documento é 250.")
  String descricao,

  @Schema(description = "Classe do tipo de documento, utilizada para categorização.", example = "PLT, COR, COE, OBR, NTF, TRO, LIC, NFO", maxLength = 3)
  @NotBlank(message = "É necessário informar uma classe para criação do Tipo de Documento")
  @Pattern(regexp = "PLT|COR|COE|OBR|NTF|TRO|LIC|NFO", message = "As classes válidas para Tipo de Documento são: PLT, COR, COE, OBR, NTF, TRO, LIC, NFO")
  String classe
) {}
