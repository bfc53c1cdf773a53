/*
 * Auto-applied JPA converter between NivelAnomalia and its String code, so entities need no
 * per-field @Convert for this enum.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.NivelAnomalia;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class NivelAnomaliaConverter implements AttributeConverter<NivelAnomalia, String> {
    @Override
    public String convertToDatabaseColumn(NivelAnomalia nivelAnomalia) {
        // Null short-circuits to null, so getCode is only called on a real value.
        return nivelAnomalia != null ? nivelAnomalia.getCode() : null;
    }

    @Override
    public NivelAnomalia convertToEntityAttribute(String dbData) {
        return NivelAnomalia.fromCode(dbData);
    }
}
