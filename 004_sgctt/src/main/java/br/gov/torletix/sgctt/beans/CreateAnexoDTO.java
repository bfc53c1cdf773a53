/*
 * Immutable request data for creating an attachment, including the uploaded multipart file; Lombok
 * adds a builder.
 */
package br.gov.torletix.sgctt.beans;

import lombok.Builder;

import org.springframework.web.multipart.MultipartFile;

@Builder
public record CreateAnexoDTO(Integer idArea, String modulo, String moduloItem, String descricao, String hierarquia,
      MultipartFile file) {

}
