/*
 * Stores TipoPeriodicidade attributes as their string code and rebuilds them with fromCode;
 * autoApply makes JPA use it for every attribute of that type.
 */
package br.gov.torletix.sgctt.obrigacoes.converter;

import br.gov.torletix.sgctt.obrigacoes.TipoPeriodicidade;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoPeriodicidadeConverter implements AttributeConverter<TipoPeriodicidade, String> {

    @Override
    public String convertToDatabaseColumn(TipoPeriodicidade attribute) {
        // A null attribute maps to a null column without calling getCode.
        return (attribute != null ? attribute.getCode() : null);
    }

    @Override
    public TipoPeriodicidade convertToEntityAttribute(String dbData) {
        return TipoPeriodicidade.fromCode(dbData);
    }
}
