/*
 * Auto-applied JPA converter that stores TipoStatusLicenca as its one-letter code.
 */
package br.gov.torletix.sgctt.licencas;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoStatusLicencaAttributeConverter implements AttributeConverter<TipoStatusLicenca, String> {

    @Override
    public String convertToDatabaseColumn(TipoStatusLicenca tipoStatusLicenca) {
        return tipoStatusLicenca != null ? tipoStatusLicenca.getCode() : null;
    }

    /**
     * No null check is needed here because fromCode returns null for null; an unrecognised stored
     * letter also loads as null.
     */
    @Override
    public TipoStatusLicenca convertToEntityAttribute(String dbData) {
        return TipoStatusLicenca.fromCode(dbData);
    }
}
