/*
 * Auto-applied JPA converter between TipoClassificacaoOcupacao and its String code, so entities
 * holding this enum need no explicit @Convert.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoOcupacao;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoClassificacaoOcupacaoConverter implements AttributeConverter<TipoClassificacaoOcupacao, String> {
    @Override
    public String convertToDatabaseColumn(TipoClassificacaoOcupacao tipoClassificacaoOcupacao) {
        return tipoClassificacaoOcupacao != null ? tipoClassificacaoOcupacao.getCode() : null;
    }

    @Override
    public TipoClassificacaoOcupacao convertToEntityAttribute(String dbData) {
        // dbData is not checked for null before fromCode, so that method decides what a null
        // column becomes.
        return TipoClassificacaoOcupacao.fromCode(dbData);
    }
}
