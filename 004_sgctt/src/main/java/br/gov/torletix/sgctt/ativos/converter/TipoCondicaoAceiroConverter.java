/*
 * Auto-applied JPA converter that stores TipoCondicaoAceiro as its String code and rebuilds it on
 * load with fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoCondicaoAceiro;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoCondicaoAceiroConverter implements AttributeConverter<TipoCondicaoAceiro, String> {

    @Override
    public String convertToDatabaseColumn(TipoCondicaoAceiro attribute) {
        // Null maps to null, and only non-null values are reduced to their code.
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoCondicaoAceiro convertToEntityAttribute(String dbData) {
        return TipoCondicaoAceiro.fromCode(dbData);
    }

}
