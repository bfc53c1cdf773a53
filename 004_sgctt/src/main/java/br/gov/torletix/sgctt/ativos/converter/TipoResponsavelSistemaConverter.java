/*
 * Auto-applied JPA converter that keeps TipoResponsavelSistema as its String code in the database
 * and turns stored codes back into constants with fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoResponsavelSistema;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoResponsavelSistemaConverter implements AttributeConverter<TipoResponsavelSistema, String> {

    /**
     * A null attribute maps to a null column; any constant is written as its getCode value.
     */
    @Override
    public String convertToDatabaseColumn(TipoResponsavelSistema tipoResponsavelSistema) {
        return tipoResponsavelSistema != null ? tipoResponsavelSistema.getCode() : null;
    }

    @Override
    public TipoResponsavelSistema convertToEntityAttribute(String s) {
        return TipoResponsavelSistema.fromCode(s);
    }
}
