/*
 * Copies descricao and classe between TipoDocumento and TipoDocumentoDTO; the DTO holds only these
 * two values, so no identifier passes in either direction.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.geral.tipoDocumento.TipoDocumentoDTO;
import br.gov.torletix.sgctt.geral.TipoDocumento;

import org.springframework.stereotype.Component;

@Component
public class TipoDocumentoMapperImpl implements TipoDocumentoMapper {

    @Override
    public TipoDocumento dtoToTipoDocumento(TipoDocumentoDTO tipoDocumentoDTO) {
        if ( tipoDocumentoDTO == null ) {
            return null;
        }

        // The new entity gets only the two text fields; everything else stays as the new object
        // holds it.
        TipoDocumento tipoDocumento = new TipoDocumento();

        tipoDocumento.setDescricao( tipoDocumentoDTO.descricao() );
        tipoDocumento.setClasse( tipoDocumentoDTO.classe() );

        return tipoDocumento;
    }

    @Override
    public TipoDocumentoDTO tipoDocumentoToDTO(TipoDocumento tipoDocumento) {
        if ( tipoDocumento == null ) {
            return null;
        }

        String descricao = null;
        String classe = null;

        descricao = tipoDocumento.getDescricao();
        classe = tipoDocumento.getClasse();

        TipoDocumentoDTO tipoDocumentoDTO = new TipoDocumentoDTO( descricao, classe );

        return tipoDocumentoDTO;
    }

    @Override
    public void updateFromDTO(TipoDocumentoDTO tipoDocumentoDTO, TipoDocumento tipoDocumento) {
        // A null DTO leaves the entity as it was; otherwise both fields are overwritten, nulls
        // included, so an update with classe null clears the stored classe.
        if ( tipoDocumentoDTO == null ) {
            return;
        }

        tipoDocumento.setDescricao( tipoDocumentoDTO.descricao() );
        tipoDocumento.setClasse( tipoDocumentoDTO.classe() );
    }
}
