/*
 * Auto-applied JPA converter that stores TipoAcaoTomar as its String code and reads it back
 * through TipoAcaoTomar.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoAcaoTomar;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class AcaoTomarConverter implements AttributeConverter<TipoAcaoTomar, String> {
    @Override
    public String convertToDatabaseColumn(TipoAcaoTomar attribute) {
        // A null attribute maps to a null column without calling getCode.
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoAcaoTomar convertToEntityAttribute(String dbData) {
        return TipoAcaoTomar.fromCode(dbData);
    }
}
