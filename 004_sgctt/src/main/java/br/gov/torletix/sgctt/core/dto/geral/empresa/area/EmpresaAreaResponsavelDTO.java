/*
 * Turns an EmpresaAreaResponsavel entity, whose key is the pair of area and user ids, into one
 * response. The response holds the responsible Usuario and a nested EmpresaAreaDTO of the area, so
 * clients get both without more lookups.
 */
package br.gov.torletix.sgctt.core.dto.geral.empresa.area;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel;
import br.gov.torletix.sgctt.geral.TipoPerfilAreaResponsavel;

import java.time.LocalDateTime;

public record EmpresaAreaResponsavelDTO (
  Integer idArea,
  Integer idUsuario,
  Integer idEmpresa,
  String cargo,
  TipoPerfilAreaResponsavel perfil,
  LocalDateTime datHorCadastro,
  Integer idUsuarioIns,
  LocalDateTime datHorAlteracao,
  Integer idUsuarioUpd,
  Usuario responsavel,
  EmpresaAreaDTO area
) {
  /**
   * Splits idArea and idUsuario out of the composite key returned by getId(). It throws
   * NullPointerException if the key or getArea() is null, because neither is checked before use.
   */
  public static EmpresaAreaResponsavelDTO fromEntity(EmpresaAreaResponsavel entity) {
    // The Usuario from getResponsavel is stored as the same object, not mapped to a DTO. The
    // inline EmpresaAreaDTO copies the same twelve fields in the same order as
    // EmpresaAreaDTO.fromEntity(entity.getArea()).
    return new EmpresaAreaResponsavelDTO(
      entity.getId().getIdArea(),
      entity.getId().getIdUsuario(),
      entity.getIdEmpresa(),
      entity.getCargo(),
      entity.getPerfil(),
      entity.getDatHorCadastro(),
      entity.getIdUsuarioIns(),
      entity.getDatHorAlteracao(),
      entity.getIdUsuarioUpd(),
      entity.getResponsavel(),
      new EmpresaAreaDTO(
        entity.getArea().getId(),
        entity.getArea().getDescricao(),
        entity.getArea().getSigla(),
        entity.getArea().getClassificacao(),
        entity.getArea().getIdEmpresa(),
        entity.getArea().getStatus(),
        entity.getArea().getIdAreaPai(),
        entity.getArea().isVisivelEmPleito(),
        entity.getArea().getDatHorCadastro(),
        entity.getArea().getIdUsuarioIns(),
        entity.getArea().getDatHorAlteracao(),
        entity.getArea().getIdUsuarioUpd()
      )
    );
  }
}
