/*
 * Auto-applied JPA converter that stores TipoAmbiente as the String returned by getCode and
 * resolves loaded values with fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoAmbienteConverter implements AttributeConverter<TipoAmbiente, String> {
    @Override
    public String convertToDatabaseColumn(TipoAmbiente attribute) {
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoAmbiente convertToEntityAttribute(String dbData) {
        // Null column values are passed to fromCode without a guard.
        return TipoAmbiente.fromCode(dbData);
    }
}
