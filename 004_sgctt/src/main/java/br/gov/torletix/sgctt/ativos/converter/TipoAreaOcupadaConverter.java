/*
 * Auto-applied JPA converter between TipoAreaOcupada and its String code, used by default for
 * attributes of that type.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoAreaOcupada;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoAreaOcupadaConverter implements AttributeConverter<TipoAreaOcupada, String> {
    @Override
    public String convertToDatabaseColumn(TipoAreaOcupada attribute) {
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoAreaOcupada convertToEntityAttribute(String dbData) {
        // The raw column value, null included, goes straight to fromCode.
        return TipoAreaOcupada.fromCode(dbData);
    }
}
