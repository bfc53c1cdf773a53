/*
 * Auto-applied JPA converter that stores TipoFaixaAtivo as its String code and resolves it with
 * fromCode when loaded.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoFaixaAtivo;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoFaixaAtivoConverter implements AttributeConverter<TipoFaixaAtivo, String> {

    @Override
    public String convertToDatabaseColumn(TipoFaixaAtivo attribute) {
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoFaixaAtivo convertToEntityAttribute(String dbData) {
        // Null is checked here, so fromCode only sees non-null column values.
        return dbData != null ? TipoFaixaAtivo.fromCode(dbData) : null;
    }

}
