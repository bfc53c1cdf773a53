/*
 * Maps CondicionanteNota and its DTO through the single descricao field; a null source yields null
 * or leaves the target unchanged.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.CondicionanteNotaDTO;
import br.gov.torletix.sgctt.licencas.CondicionanteNota;

import org.springframework.stereotype.Component;

@Component
public class CondicionanteNotaMapperImpl implements CondicionanteNotaMapper {

    @Override
    public CondicionanteNota dtoToCondicionanteNota(CondicionanteNotaDTO dto) {
        if ( dto == null ) {
            return null;
        }

        // Only descricao is set, so any other field of the new note stays as the no-argument
        // constructor leaves it.
        CondicionanteNota condicionanteNota = new CondicionanteNota();

        condicionanteNota.setDescricao( dto.descricao() );

        return condicionanteNota;
    }

    @Override
    public CondicionanteNotaDTO condicionanteNotaToDto(CondicionanteNota nota) {
        if ( nota == null ) {
            return null;
        }

        String descricao = null;

        descricao = nota.getDescricao();

        CondicionanteNotaDTO condicionanteNotaDTO = new CondicionanteNotaDTO( descricao );

        return condicionanteNotaDTO;
    }

    @Override
    public void updateFromDTO(CondicionanteNotaDTO dto, CondicionanteNota condicionanteNota) {
        if ( dto == null ) {
            return;
        }

        // A null descricao in the DTO still replaces the note's text, and the target must be
        // non-null whenever dto is.
        condicionanteNota.setDescricao( dto.descricao() );
    }
}
