/*
 * Builds an in-memory .xlsx workbook that lists import errors, one row per message, and returns
 * its bytes. gerarExcelErros writes a styled header row through criarCelula and
 * criarEstiloCabecalho, then fills data rows sorted by source line number, sizes the columns and
 * serialises the workbook.
 */
package br.gov.torletix.sgctt.services.importacao.relatorio;

import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Component;

@Component
public class ExportadorErrosExcelService {

    /**
     * A line with three messages yields three rows, each repeating that line number. An empty map
     * yields a sheet with only the header. An I/O failure while writing becomes an
     * ErrorCodeException with INTERNAL_SERVER_ERROR.
     */
    public byte[] gerarExcelErros(final Map<Integer, List<String>> mapaErros) {
        try (final Workbook workbook = new XSSFWorkbook();
             final ByteArrayOutputStream out = new ByteArrayOutputStream()) {

            final Sheet planilha = workbook.createSheet("Erros na importação");
            final Row linha = planilha.createRow(0);
            final CellStyle estiloCelula = criarEstiloCabecalho(workbook);

            criarCelula(linha, 0, "Linha do Arquivo", estiloCelula);
            criarCelula(linha, 1, "Descrição do Erro", estiloCelula);

            // Data starts at row 1 because row 0 is the header, and the counter advances once per
            // message rather than once per map entry.
            int linhaNum = 1;
            for (final Map.Entry<Integer, List<String>> entrada : mapaErros.entrySet()
                    .stream().sorted(Map.Entry.comparingByKey()).toList()) {
                final Integer numeroLinha = entrada.getKey();
                final List<String> listaErros = entrada.getValue();

                for (final String mensagemErro : listaErros) {
                    final Row row = planilha.createRow(linhaNum++);
                    row.createCell(0).setCellValue(numeroLinha);
                    row.createCell(1).setCellValue(mensagemErro);
                }
            }

            // Column 0 fits its content, while column 1 gets a fixed width of 15000 units of 1/256
            // character (about 58 characters), so long messages do not widen it.
            planilha.autoSizeColumn(0);
            planilha.setColumnWidth(1, 15000);

            workbook.write(out);
            return out.toByteArray();
        } catch (final IOException e) {
            throw new ErrorCodeException(ErrorCode.INTERNAL_SERVER_ERROR, "%error%", "Erro ao gerar o relatório de erros em Excel: " + e.getMessage());
        }
    }


    private void criarCelula(final Row linha, final int coluna, final String valor, final CellStyle estilo) {
        final Cell cell = linha.createCell(coluna);
        cell.setCellValue(valor);
        cell.setCellStyle(estilo);
    }

    /**
     * Setting the SOLID_FOREGROUND fill pattern is what makes the blue-grey fill colour visible
     * behind the bold white text.
     */
    private CellStyle criarEstiloCabecalho(final Workbook workbook) {
        final CellStyle estilo = workbook.createCellStyle();
        final Font font = workbook.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        estilo.setFont(font);
        estilo.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
        estilo.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return estilo;
    }

}
