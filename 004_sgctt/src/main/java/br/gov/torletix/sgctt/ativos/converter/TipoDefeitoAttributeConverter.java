/*
 * Auto-applied JPA converter between TipoDefeito and its String code, applied by default to
 * attributes of that type.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoDefeito;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoDefeitoAttributeConverter implements AttributeConverter<TipoDefeito, String> {
    @Override
    public String convertToDatabaseColumn(TipoDefeito tipoDefeito) {
        return tipoDefeito != null ? tipoDefeito.getCode() : null;
    }

    @Override
    public TipoDefeito convertToEntityAttribute(String dbData) {
        // Any column value, null included, is resolved by fromCode.
        return TipoDefeito.fromCode(dbData);
    }
}
