/*
 * Auto-applied JPA converter for TipoRevestimentoPavimento: constants are persisted as their
 * String code, and column values are resolved back through TipoRevestimentoPavimento.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoRevestimentoPavimento;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoRevestimentoPavimentoAttributeConverter implements AttributeConverter<TipoRevestimentoPavimento, String> {
    @Override
    public String convertToDatabaseColumn(TipoRevestimentoPavimento tipoRevestimentoPavimento) {
        return tipoRevestimentoPavimento != null ? tipoRevestimentoPavimento.getCode() : null;
    }

    /**
     * There is no null guard here, so the outcome for a null or unknown code is whatever fromCode
     * returns or throws.
     */
    @Override
    public TipoRevestimentoPavimento convertToEntityAttribute(String s) {
        return TipoRevestimentoPavimento.fromCode(s);
    }
}
