/*
 * Maps the AuthenticationSource enum to its string code and back for JPA columns; autoApply makes
 * every entity attribute of that type use this converter without a @Convert annotation.
 */
package br.gov.torletix.sgctt.seguranca.converter;

import br.gov.torletix.sgctt.seguranca.AuthenticationSource;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class AuthenticationSourceAttributeConverter implements
        AttributeConverter<AuthenticationSource, String> {

    @Override
    public String convertToDatabaseColumn(AuthenticationSource authenticationSource) {
        // A null attribute is written as a null column; otherwise the column holds getCode(),
        // which is what fromCode reads back.
        return authenticationSource != null ? authenticationSource.getCode() : null;
    }

    @Override
    public AuthenticationSource convertToEntityAttribute(String dbData) {
        return AuthenticationSource.fromCode(dbData);
    }
}
