/*
 * Persists TipoImportacao as its String code through getCode and reads it back with
 * TipoImportacao.fromCode, and autoApply applies it to every attribute of that type. Null column
 * values reach fromCode as they are.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoImportacaoAttributeConverter implements AttributeConverter<TipoImportacao, String> {

    @Override
    public String convertToDatabaseColumn(TipoImportacao tipoImportacao) {
        return tipoImportacao != null ? tipoImportacao.getCode() : null;
    }

    @Override
    public TipoImportacao convertToEntityAttribute(String s) {
        return TipoImportacao.fromCode(s);
    }
}
