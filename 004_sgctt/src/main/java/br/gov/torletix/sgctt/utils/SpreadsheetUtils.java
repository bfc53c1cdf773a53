/*
 * Locates expected columns in a spreadsheet header row by matching each cell's displayed text
 * against ColunaEsperada values.
 */
package br.gov.torletix.sgctt.utils;

import br.gov.torletix.sgctt.utils.enums.ColunaEsperada;

import java.util.EnumMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

public final class SpreadsheetUtils {

    /**
     * One shared DataFormatter renders each cell as the text shown in the sheet.
     */
    private static final DataFormatter dataFormatter = new DataFormatter();

    public static Map<ColunaEsperada, Integer> getValidWorksheetColumns(Row row, ColunaEsperada... expectedColumns) {

        EnumMap<ColunaEsperada, Integer> response = new EnumMap<>(ColunaEsperada.class);

        // getLastCellNum is one past the last cell index, so every cell position is visited;
        // columns never matched are left out of the map.
        for (int i = 0; i < row.getLastCellNum(); i++) {
            Cell cell = row.getCell(i);
            String txt = format(cell);

            for (ColunaEsperada coluna : expectedColumns) {
                // A cell is assigned to the first expected column it matches; if a later cell
                // matches the same column, put replaces the earlier index.
                if (coluna.matches(txt)) {
                    response.put(coluna, i);
                    break;
                }

            }
        }

        return response;
    }

    private static String format(Cell cell) {
        return dataFormatter.formatCellValue(cell).trim().toLowerCase();
    }
}
