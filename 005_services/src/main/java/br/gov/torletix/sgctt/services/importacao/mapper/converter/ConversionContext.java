package br.gov.torletix.sgctt.services.importacao.mapper.converter;

/**
 * Passed to converters so their messages can name the column, field and row.
 */
public record ConversionContext(String columnName, String fieldName, Object rawValue, int rowNumber) {
    // Contexto usado durante a conversão, para transportar informações úteis.
}
