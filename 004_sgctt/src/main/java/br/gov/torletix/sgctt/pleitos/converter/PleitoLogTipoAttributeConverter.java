/*
 * Stores PleitoLogTipo as its integer code and rebuilds it through PleitoLogTipo.fromCode; without
 * autoApply it acts only where an attribute names it in @Convert.
 */
package br.gov.torletix.sgctt.pleitos.converter;

import br.gov.torletix.sgctt.pleitos.PleitoLogTipo;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter
public class PleitoLogTipoAttributeConverter implements AttributeConverter<PleitoLogTipo, Integer> {

	@Override
	public Integer convertToDatabaseColumn(PleitoLogTipo attribute) {
		return attribute.getCode();
	}

	@Override
	public PleitoLogTipo convertToEntityAttribute(Integer dbData) {
		return PleitoLogTipo.fromCode(dbData);
	}

}
