/*
 * Flat, read-only copy of an EmpresaArea row. It holds the parent only as the id idAreaPai and
 * carries no child areas, which sets it apart from EmpresaAreaStructuredDTO.
 */
package br.gov.torletix.sgctt.core.dto.geral.empresa.area;

import br.gov.torletix.sgctt.geral.EmpresaArea;

import java.time.LocalDateTime;

public record EmpresaAreaDTO(
  Integer id,
  String descricao,
  String sigla,
  String classificacao,
  Integer idEmpresa,
  String status,
  Integer idAreaPai,
  boolean visivelEmPleito,
  LocalDateTime datHorCadastro,
  Integer idUsuarioIns,
  LocalDateTime datHorAlteracao,
  Integer idUsuarioUpd
) {
  /**
   * Copies each field one to one in record order. The primitive visivelEmPleito is read through
   * isVisivelEmPleito. A null argument throws NullPointerException at the first getter.
   */
  public static EmpresaAreaDTO fromEntity(EmpresaArea empresaArea) {
    return new EmpresaAreaDTO(
      empresaArea.getId(),
      empresaArea.getDescricao(),
      empresaArea.getSigla(),
      empresaArea.getClassificacao(),
      empresaArea.getIdEmpresa(),
      empresaArea.getStatus(),
      empresaArea.getIdAreaPai(),
      empresaArea.isVisivelEmPleito(),
      empresaArea.getDatHorCadastro(),
      empresaArea.getIdUsuarioIns(),
      empresaArea.getDatHorAlteracao(),
      empresaArea.getIdUsuarioUpd()
    );
  }
}
