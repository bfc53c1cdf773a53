/*
 * Declares a mapper from import records to DTOs that dispatches on the runtime subclass: an
 * ImportacaoMonitoracao becomes an ImportacaoMonitoracaoDTO, anything else an ImportacaoBaseDTO.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportacaoBaseDTO;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportacaoMonitoracaoDTO;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;

import org.mapstruct.AfterMapping;
import org.mapstruct.InheritConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;
import org.mapstruct.SubclassMapping;

@Mapper(componentModel = "spring")
public interface ImportacaoMapper {

    @SubclassMapping(source = ImportacaoMonitoracao.class, target = ImportacaoMonitoracaoDTO.class)
    ImportacaoBaseDTO toDto(ImportacaoBase importacaoBase);

    @InheritConfiguration(name = "toDto")
    ImportacaoMonitoracaoDTO toDto(ImportacaoMonitoracao importacaoMonitoracao);

    /**
     * Runs after either toDto fills its target and stores only the sizes of the error and warning
     * collections, so both getters must return non-null collections.
     */
    @AfterMapping
    default void afterMapping(ImportacaoBase src, @MappingTarget ImportacaoBaseDTO target) {
        target.setErrosCount(src.getErros().size());
        target.setAvisosCount(src.getAvisos().size());
    }
}
