/*
 * JPA converter, applied automatically to every TipoGravidadeIcp entity attribute, that stores the
 * enum as its single-character code and reads it back through TipoGravidadeIcp.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoGravidadeIcp;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoGravidadeIcpAttributeConverter implements AttributeConverter<TipoGravidadeIcp, Character> {

    /**
     * A null attribute yields a null column; any constant is written as its getCode value.
     */
    @Override
    public Character convertToDatabaseColumn(final TipoGravidadeIcp tipoGravidadeIcp) {
        return tipoGravidadeIcp != null ? tipoGravidadeIcp.getCode() : null;
    }

    /**
     * The column value, null included, goes straight to fromCode, so the result for null or
     * unmatched characters is whatever that lookup gives.
     */
    @Override
    public TipoGravidadeIcp convertToEntityAttribute(final Character character) {
        return TipoGravidadeIcp.fromCode(character);
    }
}
