/*
 * Builds a one-sheet Excel workbook that lists claims (Pleito), one row each, and returns it as
 * bytes. A header row comes first, and the columns it holds depend on the requested column names.
 * executeXLS calls internalExecuteXLS, which first stores those names in the prefCampos field and
 * fills the shared cellStyles map through createStyles. hasColumn then reads prefCampos for every
 * header and data cell, so both must be set before any row is written. Chosen columns are packed
 * from the left with no gaps. The workbook is a streaming one that keeps at most 100 rows in
 * memory, so it is written once and then disposed.
 */
package br.gov.torletix.sgctt.reports;

import br.gov.torletix.sgctt.geral.ColumnInfo;
import br.gov.torletix.sgctt.pleitos.Pleito;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.IndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-call state lives in fields: each call replaces prefCampos and puts fresh styles under the
 * same keys of cellStyles.
 */
public class RelatorioProcessosExcel {

    private static final Logger logger = LoggerFactory.getLogger(RelatorioProcessosExcel.class);

    /**
     * Column names requested for the current call; null or empty means every column is shown (see
     * hasColumn).
     */
    private List<String> prefCampos;
    /**
     * Styles keyed by name, filled by createStyles with styleBorderCinza, styleHead, styleBase and
     * styleData; the rows written here read only styleHead and styleBase.
     */
    private final Map<String, CellStyle> cellStyles = new HashMap<String, CellStyle>();

    /**
     * Returns the .xlsx bytes; an IOException while writing is only logged, and the bytes produced
     * so far, possibly none, are returned instead of an exception.
     */
    public byte[] executeXLS(List<Pleito> processos, List<ColumnInfo> prefCampos) {
        logger.debug("Gerando XLS licenças");
        Workbook wb = internalExecuteXLS(processos, prefCampos);

        /* Output generated document into a byte array */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The finally block disposes of the streaming workbook's temporary files and closes it
        // whether or not the write succeeded; the cast holds because internalExecuteXLS always
        // creates an SXSSFWorkbook.
        try {

            wb.write(baos);
            baos.flush();
        } catch(IOException ioExc) {
            logger.error("IOExc",ioExc);
        } finally {
            ((SXSSFWorkbook) wb).dispose();
            try {
                wb.close();
            } catch(IOException ioExc) {
                logger.error("IOExc",ioExc);
            }
        }
        return baos.toByteArray();
    }

    /**
     * Reduces each ColumnInfo to its name, then writes the header and data rows; e.g. with names
     * [processo, tipo] the header is Processo in column 0 and Tipo in column 1.
     */
    private Workbook internalExecuteXLS(List<Pleito> processos, List<ColumnInfo> prefCampos) {
        this.prefCampos = prefCampos == null ? null : prefCampos.stream().map(ColumnInfo::name).toList();
        // Row access window of 100: older rows are flushed out of memory and can no longer be read
        // back or changed.
        Workbook wb = new SXSSFWorkbook(100);
        createStyles(wb);
        Sheet sheet = wb.createSheet("Licenças");
        sheet.setDisplayGridlines(false);
        sheet.setPrintGridlines(false);

        int idxRow = 0;
        // Starts at -1 so the first increment lands on column 0; it counts only the columns
        // actually shown.
        int idxCell = -1;
        Row row = sheet.createRow(0);
        Cell cell;
        if(this.hasColumn("id")) {
            idxCell++; // new cell
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("ID");
        }
        if(this.hasColumn("empresa")) {
            idxCell++; // new cell
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Concessionária");
        }
        if(this.hasColumn("processo")) {
            idxCell++; // new cell
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Processo");
        }
        if(this.hasColumn("fase")) {
            idxCell++; // new cell
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Fase");
        }
        if(this.hasColumn("assunto")) {
            idxCell++; // new cell
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Assunto");
        }
        if(this.hasColumn("tipo")) {
            idxCell++; // new cell
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Tipo");
        }

        // One row per claim, in the same packed column order as the header.
        for (Pleito processo : processos) {
            // Row 0 is the header, so the first claim goes to row 1; processos must not be null.
            idxRow++;
            idxCell = -1;
            row = sheet.createRow(idxRow);
            if(this.hasColumn("id")) {
                // Pre-increment yields the same packed index as the header loop, keeping each
                // value under its title as long as both use the same hasColumn checks in the same
                // order.
                cell = row.createCell(++idxCell);
                cell.setCellStyle(cellStyles.get("styleBase"));
                cell.setCellValue(processo.getId());
            }
            if(this.hasColumn("empresa")) {
                cell = row.createCell(++idxCell);
                cell.setCellStyle(cellStyles.get("styleBase"));
                // A claim without a company gets a null value in this cell instead of failing;
                // assunto and tipo below are handled the same way.
                cell.setCellValue(processo.getEmpresa() != null ? processo.getEmpresa().getSigla() : null);
            }
            if(this.hasColumn("processo")) {
                cell = row.createCell(++idxCell);
                cell.setCellStyle(cellStyles.get("styleBase"));
                cell.setCellValue(processo.getNroProcesso());
            }
            if(this.hasColumn("fase")) {
                cell = row.createCell(++idxCell);
                cell.setCellStyle(cellStyles.get("styleBase"));
                cell.setCellValue(processo.getFase());
            }
            if(this.hasColumn("assunto")) {
                cell = row.createCell(++idxCell);
                cell.setCellStyle(cellStyles.get("styleBase"));
                cell.setCellValue(processo.getAssunto() != null ? processo.getAssunto().getDescricao() : null);
            }
            if(this.hasColumn("tipo")) {
                cell = row.createCell(++idxCell);
                cell.setCellStyle(cellStyles.get("styleBase"));
                cell.setCellValue(processo.getTipoPleito() != null ? processo.getTipoPleito().getDescricao() : null);
            }
        }

        // Widths are set by position, not by column name, in units of 1/256 of a character; e.g.
        // with only processo and tipo shown, Processo sits in column 0 and gets 5000, not 4000.
        sheet.setColumnWidth(0, 5000);
        sheet.setColumnWidth(1, 8000);
        sheet.setColumnWidth(2, 4000);
        sheet.setColumnWidth(3, 7500);
        sheet.setColumnWidth(4, 12000);
        sheet.setColumnWidth(5, 4000);

        return wb;
    }

    /**
     * Creates the fonts and the styles once per workbook, since POI styles belong to the workbook
     * that made them, and stores them in cellStyles for the row writers.
     */
    private void createStyles(Workbook wb) {
        IndexedColorMap idxColor = new DefaultIndexedColorMap();
        Font fontBase = wb.createFont();
        fontBase.setFontHeightInPoints((short)11);
        fontBase.setFontName("Calibri");
        Font fontHeader = wb.createFont();
        fontHeader.setFontHeightInPoints((short)11);
        fontHeader.setFontName("Calibri");
        fontHeader.setBold(true);

        // Borda Cinza de 1 pixel
        CellStyle styleBorderCinza = wb.createCellStyle();
        styleBorderCinza.setBorderBottom(BorderStyle.THIN);
        styleBorderCinza.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styleBorderCinza.setBorderLeft(BorderStyle.THIN);
        styleBorderCinza.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styleBorderCinza.setBorderRight(BorderStyle.THIN);
        styleBorderCinza.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styleBorderCinza.setBorderTop(BorderStyle.THIN);
        styleBorderCinza.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        cellStyles.put("styleBorderCinza", styleBorderCinza);

        // Estilo Cabeçario
        CellStyle styleHead = wb.createCellStyle();
        // The header copies the thin grey borders, then adds a bold font, centring, wrapping and a
        // light grey solid fill.
        styleHead.cloneStyleFrom(styleBorderCinza);
        styleHead.setFont(fontHeader);
        styleHead.setAlignment(HorizontalAlignment.CENTER);
        styleHead.setVerticalAlignment(VerticalAlignment.CENTER);
        styleHead.setWrapText(true);
        ((XSSFCellStyle)styleHead).setFillForegroundColor(new XSSFColor(new Color(198, 198, 198) , idxColor));
        styleHead.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyles.put("styleHead", styleHead);

        // Estilo base
        CellStyle styleBase = wb.createCellStyle();
        // The base style sets the same four grey borders directly rather than cloning
        // styleBorderCinza.
        styleBase.setFont(fontBase);
        styleBase.setAlignment(HorizontalAlignment.CENTER);
        styleBase.setWrapText(true);
        styleBase.setVerticalAlignment(VerticalAlignment.CENTER);
        styleBase.setBorderBottom(BorderStyle.THIN);
        styleBase.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styleBase.setBorderLeft(BorderStyle.THIN);
        styleBase.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styleBase.setBorderRight(BorderStyle.THIN);
        styleBase.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styleBase.setBorderTop(BorderStyle.THIN);
        styleBase.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        cellStyles.put("styleBase", styleBase);

        // Estilo Data
        DataFormat formatter = wb.createDataFormat();
        // Date style copied from styleBase with a dd/MM/yyyy format; no cell in this sheet uses
        // it.
        CellStyle styleData = wb.createCellStyle();
        styleData.cloneStyleFrom(styleBase);
        styleData.setDataFormat(formatter.getFormat("dd/MM/yyyy"));
        styleData.setAlignment(HorizontalAlignment.CENTER);
        cellStyles.put("styleData", styleData);
    }

    /**
     * A null or empty name gives false; a null or empty prefCampos gives true for any other name;
     * otherwise the match is exact and case-sensitive, e.g. "Fase" does not match "fase".
     */
    public Boolean hasColumn(String coluna) {
        if((coluna == null)||(coluna.isEmpty())) {
            return false;
        }
        if((prefCampos == null)||(prefCampos.isEmpty())) {
            return true;
        }

        return prefCampos.contains(coluna);
    }
}
