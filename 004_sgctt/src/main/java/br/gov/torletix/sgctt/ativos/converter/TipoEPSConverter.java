/*
 * Auto-applied JPA converter that maps TipoEPS to its String code and back through
 * TipoEPS.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoEPS;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoEPSConverter implements AttributeConverter<TipoEPS, String> {
    @Override
    public String convertToDatabaseColumn(TipoEPS tipoEPS) {
        return tipoEPS != null ? tipoEPS.getCode() : null;
    }

    @Override
    public TipoEPS convertToEntityAttribute(String dbData) {
        // The column value reaches fromCode without a null check.
        return TipoEPS.fromCode(dbData);
    }
}
