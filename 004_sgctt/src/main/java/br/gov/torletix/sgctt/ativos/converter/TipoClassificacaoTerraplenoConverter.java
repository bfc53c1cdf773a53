/*
 * Auto-applied JPA converter that stores TipoClassificacaoTerrapleno as the String from getCode
 * and rebuilds it through fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoTerrapleno;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoClassificacaoTerraplenoConverter implements AttributeConverter<TipoClassificacaoTerrapleno, String> {
    @Override
    public String convertToDatabaseColumn(TipoClassificacaoTerrapleno tipoClassificacaoTerrapleno) {
        // Guarding null here keeps getCode from being called on an absent value.
        return tipoClassificacaoTerrapleno != null ? tipoClassificacaoTerrapleno.getCode() : null;
    }

    @Override
    public TipoClassificacaoTerrapleno convertToEntityAttribute(String dbData) {
        // Null column values go to fromCode as they are.
        return TipoClassificacaoTerrapleno.fromCode(dbData);
    }
}
