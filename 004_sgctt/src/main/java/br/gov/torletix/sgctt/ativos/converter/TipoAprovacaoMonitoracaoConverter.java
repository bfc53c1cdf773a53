/*
 * Auto-applied JPA converter that maps TipoAprovacaoMonitoracao to an Integer column: getCode
 * supplies the number on write and fromCode resolves it on read.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoAprovacaoMonitoracao;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoAprovacaoMonitoracaoConverter implements AttributeConverter<TipoAprovacaoMonitoracao, Integer> {
    @Override
    public Integer convertToDatabaseColumn(TipoAprovacaoMonitoracao attribute) {
        // Null stays null, and only non-null values are turned into their code.
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoAprovacaoMonitoracao convertToEntityAttribute(Integer dbData) {
        return TipoAprovacaoMonitoracao.fromCode(dbData);
    }
}
