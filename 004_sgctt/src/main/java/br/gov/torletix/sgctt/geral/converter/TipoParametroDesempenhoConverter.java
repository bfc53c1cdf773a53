/*
 * Persists TipoParametroDesempenho as its sigla String and reads it back through fromCode, with
 * null mapped to null both ways. autoApply makes JPA use it for every attribute of that type.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.TipoParametroDesempenho;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoParametroDesempenhoConverter implements AttributeConverter<TipoParametroDesempenho, String> {

    @Override
    public String convertToDatabaseColumn(TipoParametroDesempenho attribute) {
        if (attribute == null) {
            return null;
        }
        // A row round-trips only if fromCode accepts the same strings getSigla produces.
        return attribute.getSigla();
    }

    @Override
    public TipoParametroDesempenho convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return null;
        }
        return TipoParametroDesempenho.fromCode(dbData);
    }

}
