/*
 * Converts between FatorCalculoItem entities and FatorCalculadoItemDTO records in both directions.
 * Each direction copies the item id and the five BigDecimal values field by field, and a null
 * input gives null rather than an empty object.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.fatores.FatorCalculoItem;
import br.gov.torletix.sgctt.fatores.dto.FatorCalculadoItemDTO;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
public class FatorCalculoItemMapperImpl implements FatorCalculoItemMapper {

    @Override
    public FatorCalculoItem toEntity(FatorCalculadoItemDTO dto) {
        // A null DTO gives a null entity, not an empty one, so callers that go on to use the
        // result must check it.
        if ( dto == null ) {
            return null;
        }

        FatorCalculoItem fatorCalculoItem = new FatorCalculoItem();

        fatorCalculoItem.setIdItem( dto.idItem() );
        fatorCalculoItem.setExtensaoAplicada( dto.extensaoAplicada() );
        fatorCalculoItem.setExtensaoAplicavel( dto.extensaoAplicavel() );
        fatorCalculoItem.setFatorAplicado( dto.fatorAplicado() );
        fatorCalculoItem.setPercentualPer( dto.percentualPer() );
        fatorCalculoItem.setFator( dto.fator() );

        return fatorCalculoItem;
    }

    @Override
    public FatorCalculadoItemDTO toDto(FatorCalculoItem fator) {
        if ( fator == null ) {
            return null;
        }

        Integer idItem = null;
        BigDecimal extensaoAplicada = null;
        BigDecimal extensaoAplicavel = null;
        BigDecimal fatorAplicado = null;
        BigDecimal percentualPer = null;
        BigDecimal fatorValor = null;

        idItem = fator.getIdItem();
        extensaoAplicada = fator.getExtensaoAplicada();
        extensaoAplicavel = fator.getExtensaoAplicavel();
        fatorAplicado = fator.getFatorAplicado();
        percentualPer = fator.getPercentualPer();
        // The local is named fatorValor because the parameter already takes the name fator; it
        // fills the last record component.
        fatorValor = fator.getFator();

        // The entity has no sequence number, item number or description, so toDto always leaves
        // these three components null; a DTO sent through toEntity and back loses any sequencia,
        // numeroItem or descricaoItem it carried.
        Integer sequencia = null;
        String numeroItem = null;
        String descricaoItem = null;

        FatorCalculadoItemDTO fatorCalculadoItemDTO = new FatorCalculadoItemDTO( sequencia, idItem, numeroItem, descricaoItem, extensaoAplicada, extensaoAplicavel, fatorAplicado, percentualPer, fatorValor );

        return fatorCalculadoItemDTO;
    }
}
