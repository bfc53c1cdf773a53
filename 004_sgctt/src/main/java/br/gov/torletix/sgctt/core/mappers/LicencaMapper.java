/*
 * Declares the in-place update of an existing Licenca from the fields of an EditLicencaDTO.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.EditLicencaDTO;
import br.gov.torletix.sgctt.licencas.Licenca;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

@Mapper(componentModel = "spring")
public interface LicencaMapper {
    void updateFromDTO(EditLicencaDTO licencaEdicaoDTO, @MappingTarget Licenca licenca);
}
