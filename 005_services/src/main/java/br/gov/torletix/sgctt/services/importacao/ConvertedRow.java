/*
 * Pairs an Apache POI spreadsheet row with the DTO converted from it.
 */
package br.gov.torletix.sgctt.services.importacao;

import org.apache.poi.ss.usermodel.Row;

public record ConvertedRow<T>(Row row, T dto) {
}
