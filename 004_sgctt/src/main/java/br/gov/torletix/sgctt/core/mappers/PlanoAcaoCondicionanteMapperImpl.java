/*
 * Builds and edits PlanoAcaoCondicionante entities from request DTOs. dtoToPlanoAcaoCondicionante
 * creates a fresh entity and sets the condition id plus twenty-two plan fields. editEntityFromDTO
 * writes the same twenty-two fields onto an entity the caller already holds. It never touches
 * idCondicionante, so an edit through this mapper cannot move a plan to another condition. Neither
 * method sets an id.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.CreatePlanoAcaoCondicionanteDTO;
import br.gov.torletix.sgctt.core.dto.licencas.EditPlanoAcaoCondicionanteDTO;
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionante;

import org.springframework.stereotype.Component;

@Component
public class PlanoAcaoCondicionanteMapperImpl implements PlanoAcaoCondicionanteMapper {

    @Override
    public PlanoAcaoCondicionante dtoToPlanoAcaoCondicionante(CreatePlanoAcaoCondicionanteDTO createPlanoAcaoCondicionanteDTO) {
        // A null create DTO gives null, not an empty entity.
        if ( createPlanoAcaoCondicionanteDTO == null ) {
            return null;
        }

        PlanoAcaoCondicionante planoAcaoCondicionante = new PlanoAcaoCondicionante();

        // This is the only place idCondicionante is written, linking the new plan to its
        // condition.
        planoAcaoCondicionante.setIdCondicionante( createPlanoAcaoCondicionanteDTO.idCondicionante() );
        planoAcaoCondicionante.setDescricao( createPlanoAcaoCondicionanteDTO.descricao() );
        planoAcaoCondicionante.setIdPrioridade( createPlanoAcaoCondicionanteDTO.idPrioridade() );
        planoAcaoCondicionante.setIdArea( createPlanoAcaoCondicionanteDTO.idArea() );
        planoAcaoCondicionante.setIdResponsavel( createPlanoAcaoCondicionanteDTO.idResponsavel() );
        planoAcaoCondicionante.setDescricaoEvidencia( createPlanoAcaoCondicionanteDTO.descricaoEvidencia() );
        planoAcaoCondicionante.setIdAnexoEvidencia( createPlanoAcaoCondicionanteDTO.idAnexoEvidencia() );
        planoAcaoCondicionante.setIdTipoAcao( createPlanoAcaoCondicionanteDTO.idTipoAcao() );
        // The three dates are copied independently; nothing here checks that dataAlerta comes
        // before dataVencimento.
        planoAcaoCondicionante.setDataAlerta( createPlanoAcaoCondicionanteDTO.dataAlerta() );
        planoAcaoCondicionante.setDataVencimento( createPlanoAcaoCondicionanteDTO.dataVencimento() );
        planoAcaoCondicionante.setDataConclusao( createPlanoAcaoCondicionanteDTO.dataConclusao() );
        planoAcaoCondicionante.setIdStatus( createPlanoAcaoCondicionanteDTO.idStatus() );
        planoAcaoCondicionante.setNotasLicenca( createPlanoAcaoCondicionanteDTO.notasLicenca() );
        planoAcaoCondicionante.setIdTrecho( createPlanoAcaoCondicionanteDTO.idTrecho() );
        planoAcaoCondicionante.setTipoPista( createPlanoAcaoCondicionanteDTO.tipoPista() );
        planoAcaoCondicionante.setSentido( createPlanoAcaoCondicionanteDTO.sentido() );
        planoAcaoCondicionante.setFaixa( createPlanoAcaoCondicionanteDTO.faixa() );
        // The kilometre bounds are copied as given, so a reversed range such as start 12 and end 8
        // reaches the entity unchanged.
        planoAcaoCondicionante.setKmInicial( createPlanoAcaoCondicionanteDTO.kmInicial() );
        planoAcaoCondicionante.setKmFinal( createPlanoAcaoCondicionanteDTO.kmFinal() );
        // Planned and actual cost both come straight from the request; neither is derived from the
        // other.
        planoAcaoCondicionante.setCustoPrevisto( createPlanoAcaoCondicionanteDTO.custoPrevisto() );
        planoAcaoCondicionante.setCustoRealizado( createPlanoAcaoCondicionanteDTO.custoRealizado() );
        planoAcaoCondicionante.setLatitude( createPlanoAcaoCondicionanteDTO.latitude() );
        planoAcaoCondicionante.setLongitude( createPlanoAcaoCondicionanteDTO.longitude() );

        return planoAcaoCondicionante;
    }

    @Override
    public void editEntityFromDTO(EditPlanoAcaoCondicionanteDTO editPlanoAcaoCondicionanteDTO, PlanoAcaoCondicionante planoAcaoCondicionante) {
        // A null edit DTO returns without touching the entity; a null entity with a non-null DTO
        // fails with NullPointerException on the first setter.
        if ( editPlanoAcaoCondicionanteDTO == null ) {
            return;
        }

        // Every field is written even when the DTO holds null, so an edit request must carry the
        // full plan; omitting latitude and longitude, for example, erases the stored coordinates.
        planoAcaoCondicionante.setDescricao( editPlanoAcaoCondicionanteDTO.descricao() );
        planoAcaoCondicionante.setIdPrioridade( editPlanoAcaoCondicionanteDTO.idPrioridade() );
        planoAcaoCondicionante.setIdArea( editPlanoAcaoCondicionanteDTO.idArea() );
        planoAcaoCondicionante.setIdResponsavel( editPlanoAcaoCondicionanteDTO.idResponsavel() );
        planoAcaoCondicionante.setDescricaoEvidencia( editPlanoAcaoCondicionanteDTO.descricaoEvidencia() );
        planoAcaoCondicionante.setIdAnexoEvidencia( editPlanoAcaoCondicionanteDTO.idAnexoEvidencia() );
        planoAcaoCondicionante.setIdTipoAcao( editPlanoAcaoCondicionanteDTO.idTipoAcao() );
        planoAcaoCondicionante.setDataAlerta( editPlanoAcaoCondicionanteDTO.dataAlerta() );
        planoAcaoCondicionante.setDataVencimento( editPlanoAcaoCondicionanteDTO.dataVencimento() );
        planoAcaoCondicionante.setDataConclusao( editPlanoAcaoCondicionanteDTO.dataConclusao() );
        planoAcaoCondicionante.setIdStatus( editPlanoAcaoCondicionanteDTO.idStatus() );
        planoAcaoCondicionante.setNotasLicenca( editPlanoAcaoCondicionanteDTO.notasLicenca() );
        planoAcaoCondicionante.setIdTrecho( editPlanoAcaoCondicionanteDTO.idTrecho() );
        planoAcaoCondicionante.setTipoPista( editPlanoAcaoCondicionanteDTO.tipoPista() );
        planoAcaoCondicionante.setSentido( editPlanoAcaoCondicionanteDTO.sentido() );
        planoAcaoCondicionante.setFaixa( editPlanoAcaoCondicionanteDTO.faixa() );
        planoAcaoCondicionante.setKmInicial( editPlanoAcaoCondicionanteDTO.kmInicial() );
        planoAcaoCondicionante.setKmFinal( editPlanoAcaoCondicionanteDTO.kmFinal() );
        planoAcaoCondicionante.setCustoPrevisto( editPlanoAcaoCondicionanteDTO.custoPrevisto() );
        planoAcaoCondicionante.setCustoRealizado( editPlanoAcaoCondicionanteDTO.custoRealizado() );
        planoAcaoCondicionante.setLatitude( editPlanoAcaoCondicionanteDTO.latitude() );
        planoAcaoCondicionante.setLongitude( editPlanoAcaoCondicionanteDTO.longitude() );
    }
}
