/*
 * Auto-applied JPA converter that maps each TipoRefletor attribute to its String code and back
 * through TipoRefletor.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoRefletor;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoRefletorConverter implements AttributeConverter<TipoRefletor, String> {

    /**
     * Returns null for a null attribute, so an absent value stays a null column.
     */
    @Override
    public String convertToDatabaseColumn(TipoRefletor tipoRefletor) {
        return tipoRefletor != null ? tipoRefletor.getCode() : null;
    }

    @Override
    public TipoRefletor convertToEntityAttribute(String s) {
        return TipoRefletor.fromCode(s);
    }
}
