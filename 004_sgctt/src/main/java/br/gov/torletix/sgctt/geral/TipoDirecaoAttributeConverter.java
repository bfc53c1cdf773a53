package br.gov.torletix.sgctt.geral;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Converte {@link TipoDirecao} para o código armazenado no banco de dados e 
 * vice-versa. Com autoApply = true, é aplicado automaticamente a todos os 
 * atributos do tipo {@link TipoDirecao}.
 *
 */
@Converter(autoApply = true)
public class TipoDirecaoAttributeConverter implements AttributeConverter<TipoDirecao, String> {

    /**
     * Stores the short code, such as "N/S", not the constant name, so renaming a constant leaves
     * existing rows readable.
     */
    @Override
    public String convertToDatabaseColumn(TipoDirecao attribute) {
        if (attribute == null) {
            return null;
        }
        return attribute.getCode();
    }

    /**
     * An unrecognized code in the column reads back as null instead of raising an error.
     */
    @Override
    public TipoDirecao convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return null;
        }
        return TipoDirecao.fromCode(dbData);
    }
}
