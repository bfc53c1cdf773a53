/*
 * Automatically applied JPA converter that persists TipoStatusMedicao as its String code and maps
 * stored codes back via TipoStatusMedicao.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoStatusMedicao;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoStatusMedicaoConverter implements AttributeConverter<TipoStatusMedicao, String> {
    /**
     * A null attribute yields a null column rather than a NullPointerException from getCode.
     */
    @Override
    public String convertToDatabaseColumn(TipoStatusMedicao tipoStatusMedicao) {
        return tipoStatusMedicao != null ? tipoStatusMedicao.getCode() : null;
    }

    @Override
    public TipoStatusMedicao convertToEntityAttribute(String s) {
        return TipoStatusMedicao.fromCode(s);
    }
}
