/*
 * JPA converter applied to every TipoSistemaAvaliado attribute, storing the enum's String code and
 * rebuilding the constant from that code with fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoSistemaAvaliado;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoSistemaAvaliadoConverter implements AttributeConverter<TipoSistemaAvaliado, String> {
    /**
     * Null maps to null, which avoids a call to getCode on a missing value.
     */
    @Override
    public String convertToDatabaseColumn(TipoSistemaAvaliado tipoSistemaAvaliado) {
        return tipoSistemaAvaliado != null ? tipoSistemaAvaliado.getCode() : null;
    }

    @Override
    public TipoSistemaAvaliado convertToEntityAttribute(String s) {
        return TipoSistemaAvaliado.fromCode(s);
    }
}
