/*
 * Declares the conversions between the create, update and response DTOs and the FatorPercentualPer
 * entity, as a Spring-managed bean that the service injects.
 */
package br.gov.torletix.sgctt.services.fatores.fatorpercentualper.mapper;

import br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper.FatorPercentualPer;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerCreateDTO;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerResponseDTO;
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerUpdateDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface FatorPercentualPerMapper {

    /**
     * Places the road, item and structure ids from the flat create DTO into the entity's composite
     * id; the company part is not mapped and is filled in by the service.
     */
    @Mappings({
            @Mapping(source = "idRodovia", target = "id.idRodovia"),
            @Mapping(source = "idItemFator", target = "id.idItemFator"),
            @Mapping(source = "idEstruturaPer", target = "id.idEstruturaPer")
    })
    FatorPercentualPer paraEntidade(FatorPercentualPerCreateDTO dto);

    /**
     * Lifts the four composite key parts to top-level fields and reduces each related entity to a
     * summary; the company's razaoSocial becomes the summary's nome, and the structure's
     * idEstrutura, taken from its own composite key, becomes estruturaPer.id.
     */
    @Mappings({
            @Mapping(source = "id.idEmpresa", target = "idEmpresa"),
            @Mapping(source = "id.idRodovia", target = "idRodovia"),
            @Mapping(source = "id.idItemFator", target = "idItemFator"),
            @Mapping(source = "id.idEstruturaPer", target = "idEstruturaPer"),

            @Mapping(source = "empresa.id", target = "empresa.id"),
            @Mapping(source = "empresa.razaoSocial", target = "empresa.nome"),

            @Mapping(source = "rodovia.id", target = "rodovia.id"),
            @Mapping(source = "rodovia.descricao", target = "rodovia.descricao"),

            @Mapping(source = "itemFator.id", target = "itemFator.id"),
            @Mapping(source = "itemFator.descricao", target = "itemFator.descricao"),

            @Mapping(source = "estruturaContrato.id.idEstrutura", target = "estruturaPer.id"),
            @Mapping(source = "estruturaContrato.nroItem", target = "estruturaPer.nroItem"),
            @Mapping(source = "estruturaContrato.descricao", target = "estruturaPer.descricao"),

    })
    FatorPercentualPerResponseDTO paraDTO(FatorPercentualPer entidade);

    /**
     * Changes the given entity in place instead of returning a new one, so the service saves the
     * same instance it loaded.
     */
    void atualizarEntidadeDoDto(FatorPercentualPerUpdateDTO dto, @MappingTarget FatorPercentualPer entidade);

}
