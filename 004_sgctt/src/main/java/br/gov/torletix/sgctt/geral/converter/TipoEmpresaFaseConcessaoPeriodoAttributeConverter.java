/*
 * Persists TipoEmpresaFaseConcessaoPeriodo as its String code: writing takes getCode, and reading
 * passes the column value to fromCode. autoApply makes JPA use it for every attribute of that
 * type.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.TipoEmpresaFaseConcessaoPeriodo;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoEmpresaFaseConcessaoPeriodoAttributeConverter implements AttributeConverter<TipoEmpresaFaseConcessaoPeriodo, String> {
    @Override
    public String convertToDatabaseColumn(TipoEmpresaFaseConcessaoPeriodo tipoEmpresaFaseConcessaoPeriodo) {
        return tipoEmpresaFaseConcessaoPeriodo != null ? tipoEmpresaFaseConcessaoPeriodo.getCode() : null;
    }

    @Override
    public TipoEmpresaFaseConcessaoPeriodo convertToEntityAttribute(String s) {
        // Unlike the write side, there is no null check here, so a null column goes straight to
        // fromCode.
        return TipoEmpresaFaseConcessaoPeriodo.fromCode(s);
    }
}
