/*
 * Copies the header of a factor calculation between the FatorCalculo entity and the
 * FatorCalculadoDTO record, turning the TipoFator enum into its constant name and back. The item
 * list is not mapped in either direction: toEntity ignores it and toDto leaves it null.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;
import br.gov.torletix.sgctt.fatores.FatorCalculo;
import br.gov.torletix.sgctt.fatores.dto.FatorCalculadoDTO;
import br.gov.torletix.sgctt.fatores.dto.FatorCalculadoItemDTO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FatorCalculoMapperImpl implements FatorCalculoMapper {

    @Override
    public FatorCalculo toEntity(FatorCalculadoDTO dto) {
        if ( dto == null ) {
            return null;
        }

        FatorCalculo fatorCalculo = new FatorCalculo();

        fatorCalculo.setId( dto.idFator() );
        // Enum.valueOf needs the exact constant name, so a lowercase or unknown tipoFator string
        // throws IllegalArgumentException, while null skips the call and leaves tipoFator as the
        // new entity holds it.
        if ( dto.tipoFator() != null ) {
            fatorCalculo.setTipoFator( Enum.valueOf( TipoFator.class, dto.tipoFator() ) );
        }
        fatorCalculo.setIdEmpresa( dto.idEmpresa() );
        fatorCalculo.setAnoConcessao( dto.anoConcessao() );
        fatorCalculo.setDataCalculo( dto.dataCalculo() );
        fatorCalculo.setTotal( dto.total() );

        return fatorCalculo;
    }

    @Override
    public FatorCalculadoDTO toDto(FatorCalculo fator) {
        if ( fator == null ) {
            return null;
        }

        Integer idFator = null;
        String tipoFator = null;
        Integer anoConcessao = null;
        Integer idEmpresa = null;
        LocalDateTime dataCalculo = null;
        BigDecimal total = null;

        idFator = fator.getId();
        // name() gives the declared constant name, the same form toEntity parses, so a type
        // survives a round trip unchanged.
        if ( fator.getTipoFator() != null ) {
            tipoFator = fator.getTipoFator().name();
        }
        anoConcessao = fator.getAnoConcessao();
        idEmpresa = fator.getIdEmpresa();
        dataCalculo = fator.getDataCalculo();
        total = fator.getTotal();

        // itens is always null here, so callers that need the item DTOs have to fill them
        // separately.
        List<FatorCalculadoItemDTO> itens = null;

        FatorCalculadoDTO fatorCalculadoDTO = new FatorCalculadoDTO( idFator, tipoFator, anoConcessao, idEmpresa, dataCalculo, total, itens );

        return fatorCalculadoDTO;
    }
}
