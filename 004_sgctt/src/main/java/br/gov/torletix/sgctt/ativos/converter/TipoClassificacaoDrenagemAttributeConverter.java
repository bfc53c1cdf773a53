/*
 * Auto-applied JPA converter that stores TipoClassificacaoDrenagem as its String code. The
 * companion Spring converter uses the same fromCode lookup for String input.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoClassificacaoDrenagemAttributeConverter implements AttributeConverter<TipoClassificacaoDrenagem, String> {
    @Override
    public String convertToDatabaseColumn(TipoClassificacaoDrenagem attribute) {
        // Null attributes become null columns.
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoClassificacaoDrenagem convertToEntityAttribute(String dbData) {
        return TipoClassificacaoDrenagem.fromCode(dbData);
    }
}
