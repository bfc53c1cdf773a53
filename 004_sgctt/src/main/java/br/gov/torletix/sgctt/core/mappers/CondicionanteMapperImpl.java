/*
 * Copies the same seventeen Condicionante fields by hand in three directions: DTO to a new entity,
 * entity to a new CreateCondicionanteDTO, and DTO onto an existing entity. Each method checks only
 * its source for null, and returns null or does nothing when the source is null. Each field is
 * assigned directly with no conversion, so the DTO and the entity must agree on each field's type.
 * Every value, dates included, passes as the same reference rather than being copied.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.CreateCondicionanteDTO;
import br.gov.torletix.sgctt.licencas.Condicionante;
import br.gov.torletix.sgctt.licencas.TipoCondicionante;
import br.gov.torletix.sgctt.licencas.TipoValidade;

import java.time.LocalDate;

import org.springframework.stereotype.Component;

@Component
public class CondicionanteMapperImpl implements CondicionanteMapper {

    @Override
    public Condicionante dtoToCondicionante(CreateCondicionanteDTO dto) {
        if ( dto == null ) {
            return null;
        }

        // The method starts from an empty entity, so any entity field not set below keeps whatever
        // the no-argument constructor gives it.
        Condicionante condicionante = new Condicionante();

        // The setters run in an order unrelated to the DTO's component order, but each is an
        // independent assignment, so the order has no effect on the result.
        condicionante.setNumero( dto.numero() );
        condicionante.setDescricao( dto.descricao() );
        condicionante.setEspecificacao( dto.especificacao() );
        condicionante.setPrazoPrevisto( dto.prazoPrevisto() );
        condicionante.setTipoValidade( dto.tipoValidade() );
        condicionante.setTipo( dto.tipo() );
        condicionante.setDescricaoComplementar( dto.descricaoComplementar() );
        condicionante.setNotaCondicionante( dto.notaCondicionante() );
        condicionante.setIdStatus( dto.idStatus() );
        condicionante.setDataLimite( dto.dataLimite() );
        condicionante.setPrazoConclusao( dto.prazoConclusao() );
        condicionante.setDataConclusao( dto.dataConclusao() );
        condicionante.setProtocoloConclusao( dto.protocoloConclusao() );
        condicionante.setObservacao( dto.observacao() );
        condicionante.setDataInicial( dto.dataInicial() );
        condicionante.setGap( dto.gap() );
        condicionante.setIdCarater( dto.idCarater() );

        return condicionante;
    }

    @Override
    public CreateCondicionanteDTO condicionanteToDto(Condicionante condicionante) {
        if ( condicionante == null ) {
            return null;
        }

        // Each local starts as null and is reassigned from a getter below, so the locals only
        // stage values for the constructor call.
        String numero = null;
        Integer idCarater = null;
        String gap = null;
        Integer idStatus = null;
        String descricao = null;
        TipoCondicionante tipo = null;
        LocalDate dataInicial = null;
        LocalDate dataLimite = null;
        Integer prazoPrevisto = null;
        TipoValidade tipoValidade = null;
        Integer prazoConclusao = null;
        LocalDate dataConclusao = null;
        String protocoloConclusao = null;
        String descricaoComplementar = null;
        String observacao = null;
        String especificacao = null;
        String notaCondicionante = null;

        numero = condicionante.getNumero();
        idCarater = condicionante.getIdCarater();
        gap = condicionante.getGap();
        idStatus = condicionante.getIdStatus();
        descricao = condicionante.getDescricao();
        tipo = condicionante.getTipo();
        dataInicial = condicionante.getDataInicial();
        dataLimite = condicionante.getDataLimite();
        prazoPrevisto = condicionante.getPrazoPrevisto();
        tipoValidade = condicionante.getTipoValidade();
        prazoConclusao = condicionante.getPrazoConclusao();
        dataConclusao = condicionante.getDataConclusao();
        protocoloConclusao = condicionante.getProtocoloConclusao();
        descricaoComplementar = condicionante.getDescricaoComplementar();
        observacao = condicionante.getObservacao();
        especificacao = condicionante.getEspecificacao();
        notaCondicionante = condicionante.getNotaCondicionante();

        // The arguments are positional and must follow CreateCondicionanteDTO's component order.
        // Swapping two of the same type, such as descricao and observacao or idStatus and
        // prazoPrevisto, would still compile but would put data in the wrong field.
        CreateCondicionanteDTO createCondicionanteDTO = new CreateCondicionanteDTO( numero, idCarater, gap, idStatus, descricao, tipo, dataInicial, dataLimite, prazoPrevisto, tipoValidade, prazoConclusao, dataConclusao, protocoloConclusao, descricaoComplementar, observacao, especificacao, notaCondicionante );

        return createCondicionanteDTO;
    }

    @Override
    public void updateFromDTO(CreateCondicionanteDTO dto, Condicionante condicionante) {
        // A null dto leaves the entity unchanged. condicionante must be non-null whenever dto is,
        // because the first setter is called on it.
        if ( dto == null ) {
            return;
        }

        // Every field is overwritten, nulls included. For example, a DTO with only numero and
        // descricao filled clears the other fifteen fields on the entity.
        condicionante.setNumero( dto.numero() );
        condicionante.setDescricao( dto.descricao() );
        condicionante.setEspecificacao( dto.especificacao() );
        condicionante.setPrazoPrevisto( dto.prazoPrevisto() );
        condicionante.setTipoValidade( dto.tipoValidade() );
        condicionante.setTipo( dto.tipo() );
        condicionante.setDescricaoComplementar( dto.descricaoComplementar() );
        condicionante.setNotaCondicionante( dto.notaCondicionante() );
        condicionante.setIdStatus( dto.idStatus() );
        condicionante.setDataLimite( dto.dataLimite() );
        condicionante.setPrazoConclusao( dto.prazoConclusao() );
        condicionante.setDataConclusao( dto.dataConclusao() );
        condicionante.setProtocoloConclusao( dto.protocoloConclusao() );
        condicionante.setObservacao( dto.observacao() );
        // dataInicial and dataLimite are assigned independently, so no ordering between the two
        // dates is checked here.
        condicionante.setDataInicial( dto.dataInicial() );
        condicionante.setGap( dto.gap() );
        condicionante.setIdCarater( dto.idCarater() );
    }
}
