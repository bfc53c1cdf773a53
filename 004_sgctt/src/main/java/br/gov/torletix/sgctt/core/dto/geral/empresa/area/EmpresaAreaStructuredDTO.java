/*
 * Node of an area tree for JSON output: each record carries its own area fields plus a list of
 * child nodes. The caller builds the children first, then wraps them with fromEntityWithChildren,
 * so the tree is assembled from the bottom up outside this record.
 */
package br.gov.torletix.sgctt.core.dto.geral.empresa.area;

import br.gov.torletix.sgctt.geral.EmpresaArea;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.time.LocalDateTime;
import java.util.List;

public record EmpresaAreaStructuredDTO(
  Integer id,
  String descricao,
  String sigla,
  String classificacao,
  Integer idEmpresa,
  String status,
  Integer idAreaPai,
  boolean visivelEmPleito,
  @JsonManagedReference
  List<EmpresaAreaStructuredDTO> areasFilho,
  @JsonIgnore
  LocalDateTime datHorCadastro,
  Integer idUsuarioIns,
  @JsonIgnore
  LocalDateTime datHorAlteracao,
  Integer idUsuarioUpd
) {
  /**
   * Stores the children list exactly as passed, with no copy or sorting. A null list gives a node
   * whose areasFilho is null rather than empty.
   */
  public static EmpresaAreaStructuredDTO fromEntityWithChildren(EmpresaArea empresaArea, List<EmpresaAreaStructuredDTO> children) {
    return new EmpresaAreaStructuredDTO(
      empresaArea.getId(),
      empresaArea.getDescricao(),
      empresaArea.getSigla(),
      empresaArea.getClassificacao(),
      empresaArea.getIdEmpresa(),
      empresaArea.getStatus(),
      empresaArea.getIdAreaPai(),
      empresaArea.isVisivelEmPleito(),
      children,
      empresaArea.getDatHorCadastro(),
      empresaArea.getIdUsuarioIns(),
      empresaArea.getDatHorAlteracao(),
      empresaArea.getIdUsuarioUpd()
    );
  }
}
