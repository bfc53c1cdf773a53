/*
 * Auto-applied JPA converter that writes TipoProprietario as its String code and reads the column
 * back through TipoProprietario.fromCode, the same lookup TipoProprietarioConverter uses.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoProprietarioAttributeConverter implements AttributeConverter<TipoProprietario, String> {
    @Override
    public String convertToDatabaseColumn(TipoProprietario tipoProprietario) {
        return tipoProprietario != null ? tipoProprietario.getCode() : null;
    }

    /**
     * Unlike the write side, this side has no null check, so a null column goes straight into
     * fromCode.
     */
    @Override
    public TipoProprietario convertToEntityAttribute(String s) {
        return TipoProprietario.fromCode(s);
    }
}
