/*
 * Converts an ItemObrigacaoDTO into an EstruturaContrato, either as a new entity or by overwriting
 * an existing one. Both methods copy the same nine values, and neither sets an id.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.itensObrigacao.ItemObrigacaoDTO;
import br.gov.torletix.sgctt.geral.EstruturaContrato;

import org.springframework.stereotype.Component;

@Component
public class EstruturaContratoMapperImpl implements EstruturaContratoMapper {

    @Override
    public EstruturaContrato dtoToEstruturaContrato(ItemObrigacaoDTO dto) {
        // A null DTO yields null, and no entity is created.
        if ( dto == null ) {
            return null;
        }

        EstruturaContrato estruturaContrato = new EstruturaContrato();

        estruturaContrato.setIdEstruturaPerPai( dto.idEstruturaPerPai() );
        estruturaContrato.setNroItem( dto.nroItem() );
        estruturaContrato.setDescricao( dto.descricao() );
        estruturaContrato.setTipoEstruturaContrato( dto.tipoEstruturaContrato() );
        estruturaContrato.setObservacao( dto.observacao() );
        estruturaContrato.setObrigacaoContratual( dto.obrigacaoContratual() );
        estruturaContrato.setDatInicioObrigacao( dto.datInicioObrigacao() );
        estruturaContrato.setDatFinalObrigacao( dto.datFinalObrigacao() );
        estruturaContrato.setPeriodicidadeObrigacao( dto.periodicidadeObrigacao() );

        return estruturaContrato;
    }

    @Override
    public void updateFromDTO(ItemObrigacaoDTO dto, EstruturaContrato estruturaContrato) {
        // A null DTO leaves the entity unchanged. A null entity with a non-null DTO throws
        // NullPointerException at the first setter.
        if ( dto == null ) {
            return;
        }

        // Setters run unconditionally, so a null value in the DTO clears the matching entity field
        // rather than keeping the old one.
        estruturaContrato.setIdEstruturaPerPai( dto.idEstruturaPerPai() );
        estruturaContrato.setNroItem( dto.nroItem() );
        estruturaContrato.setDescricao( dto.descricao() );
        estruturaContrato.setTipoEstruturaContrato( dto.tipoEstruturaContrato() );
        estruturaContrato.setObservacao( dto.observacao() );
        estruturaContrato.setObrigacaoContratual( dto.obrigacaoContratual() );
        estruturaContrato.setDatInicioObrigacao( dto.datInicioObrigacao() );
        estruturaContrato.setDatFinalObrigacao( dto.datFinalObrigacao() );
        estruturaContrato.setPeriodicidadeObrigacao( dto.periodicidadeObrigacao() );
    }
}
