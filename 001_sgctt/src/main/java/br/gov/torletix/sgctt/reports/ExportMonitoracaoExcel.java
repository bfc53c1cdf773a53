/*
 * Builds a one-sheet .xlsx spreadsheet in memory from a list of monitorações and returns it as
 * bytes. executeXLS first creates fonts, cell styles and number formats on the workbook. It then
 * writes a fixed 23-column header in row 0 and one data row per list element from row 1 down, and
 * finally serializes the workbook into a byte array. Fonts, styles and formats belong to the
 * workbook, so each is created once and shared by every cell that uses it rather than built per
 * cell.
 */
package br.gov.torletix.sgctt.reports;

import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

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

public class ExportMonitoracaoExcel {

	/**
	 * Per-instance logger, used for the start message and for write failures.
	 */
	private Logger logger = LoggerFactory.getLogger(ExportMonitoracaoExcel.class);
	/**
	 * Each call builds a new workbook, so calls share no state apart from the logger. A null or
	 * empty list yields a file that holds only the header row.
	 */
	public byte[] executeXLS(List<Monitoracao> monitoracoes) {
		
		logger.debug("Iniciando exportação das monitorações");		
		// With a window of 100, the streaming workbook keeps only the most recent 100 rows in
		// memory and flushes older ones out, so rows must be created in increasing order and
		// cannot be revisited once flushed; the code below only ever moves forward.
		Workbook wb = new SXSSFWorkbook(100);
		Sheet sheet = wb.createSheet("Monitorações");
		// Default palette map that the XSSFColor constructor needs for the RGB fills set further
		// down.
		IndexedColorMap idxColor = new DefaultIndexedColorMap();
		
		// Only the explicit cell borders show, on screen and in print, because gridlines are
		// hidden here; automatic page breaks are turned off as well.
		sheet.setDisplayGridlines(false);
		sheet.setPrintGridlines(false);
		sheet.setAutobreaks(false);
		
		// 11-point Calibri shared by the body, numeric and date styles that the data rows use.
		Font fontBase = wb.createFont();
		fontBase.setFontHeightInPoints((short)11);
		fontBase.setFontName("Calibri");
		
		Font fontRevisao = wb.createFont();
		fontRevisao.setFontHeightInPoints((short)13);
		fontRevisao.setFontName("Calibri");
		
		Font fontRelatorio = wb.createFont();
		fontRelatorio.setFontHeightInPoints((short)16);
		fontRelatorio.setFontName("Calibri");
		fontRelatorio.setBold(true);
		
		// 8-point bold font; the header style is the one that applies it to written cells.
		Font fontHeader = wb.createFont();
		fontHeader.setFontHeightInPoints((short) 8);
		fontHeader.setFontName("Calibri");	
		fontHeader.setBold(true);
		
		Font fontTitle = wb.createFont();
		fontTitle.setFontHeightInPoints((short)18);
		fontTitle.setFontName("Calibri");
		
		Font fontBigHeader = wb.createFont();
		fontBigHeader.setFontHeightInPoints((short)18);
		fontBigHeader.setColor(IndexedColors.GREY_50_PERCENT.getIndex());
		fontBigHeader.setFontName("Calibri");
		
		Font fontBig = wb.createFont();
		fontBig.setFontHeightInPoints((short)18);
		fontBig.setFontName("Calibri");
		
		Font fontSub = wb.createFont();
		fontSub.setFontHeightInPoints((short)11);
		fontSub.setFontName("Calibri");
		fontSub.setBold(true);
		
		Font fontQtde = wb.createFont();
		fontQtde.setFontHeightInPoints((short)11);
		fontQtde.setFontName("Calibri");
		
		/*
		 * Estilos de Células
		 */
		CellStyle styleBorder = wb.createCellStyle();
		styleBorder.setBorderBottom(BorderStyle.THIN);
		styleBorder.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		styleBorder.setBorderLeft(BorderStyle.THIN);
		styleBorder.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		styleBorder.setBorderRight(BorderStyle.THIN);
		styleBorder.setRightBorderColor(IndexedColors.BLACK.getIndex());
		styleBorder.setBorderTop(BorderStyle.THIN);
		styleBorder.setTopBorderColor(IndexedColors.BLACK.getIndex());
		
		CellStyle styleBorderCinza = wb.createCellStyle();
		styleBorderCinza.setBorderBottom(BorderStyle.THIN);
		styleBorderCinza.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleBorderCinza.setBorderLeft(BorderStyle.THIN);
		styleBorderCinza.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleBorderCinza.setBorderRight(BorderStyle.THIN);
		styleBorderCinza.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleBorderCinza.setBorderTop(BorderStyle.THIN);
		styleBorderCinza.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
			
		// Body style for text cells: centered both ways, wrapped, with thin grey borders on all
		// four sides; the date style below is cloned from it.
		CellStyle styleBase = wb.createCellStyle();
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
		// One DataFormat serves every numeric and date style; getFormat returns the index of a
		// pattern and registers the pattern on first use, so asking twice for the same pattern
		// gives the same index.
		DataFormat formatter = wb.createDataFormat();
		
		CellStyle styleNumerico = wb.createCellStyle();
		styleNumerico.setFont(fontBase);
		styleNumerico.setBorderBottom(BorderStyle.THIN);
		styleNumerico.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleNumerico.setBorderLeft(BorderStyle.THIN);
		styleNumerico.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleNumerico.setBorderRight(BorderStyle.THIN);
		styleNumerico.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleNumerico.setBorderTop(BorderStyle.THIN);
		styleNumerico.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleNumerico.setAlignment(HorizontalAlignment.RIGHT);
		// "##,##0.00" shows two decimals with digit grouping while the cell keeps the full double;
		// for example a km value of 12.3456 displays as 12.35 but is stored unchanged.
		styleNumerico.setDataFormat(formatter.getFormat("##,##0.00"));
		
		CellStyle styleHead = wb.createCellStyle();
		// Copying styleBorderCinza gives the header its thin grey borders; cloneStyleFrom replaces
		// the whole style, so it has to come before the setters that follow or it would undo them.
		styleHead.cloneStyleFrom(styleBorderCinza);
		styleHead.setFont(fontHeader);
		styleHead.setAlignment(HorizontalAlignment.CENTER);
		styleHead.setVerticalAlignment(VerticalAlignment.CENTER);
		styleHead.setWrapText(true);
		((XSSFCellStyle)styleHead).setFillForegroundColor(new XSSFColor(new Color(198,198,198),idxColor));
		// The RGB grey (198,198,198) set just before only shows because of this solid fill
		// pattern. The XSSFCellStyle cast there works because the streaming workbook creates XSSF
		// styles, and the cast is needed to use an RGB color instead of an indexed palette color.
		styleHead.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		
		CellStyle styleCabecalho = wb.createCellStyle();
		styleCabecalho.setFont(fontBigHeader);
		styleCabecalho.setBorderBottom(BorderStyle.THIN);
		styleCabecalho.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleCabecalho.setBorderLeft(BorderStyle.THIN);
		styleCabecalho.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleCabecalho.setBorderRight(BorderStyle.THIN);
		styleCabecalho.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleCabecalho.setBorderTop(BorderStyle.THIN);
		styleCabecalho.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleCabecalho.setAlignment(HorizontalAlignment.CENTER);
		styleCabecalho.setVerticalAlignment(VerticalAlignment.CENTER);
		styleCabecalho.setWrapText(true);
		
		CellStyle styleControle = wb.createCellStyle();
		styleControle.setFont(fontBig);
		styleControle.setAlignment(HorizontalAlignment.CENTER);
		styleControle.setVerticalAlignment(VerticalAlignment.CENTER);
		styleControle.setWrapText(true);
		styleControle.setBorderLeft(BorderStyle.THIN);
		styleControle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleControle.setBorderRight(BorderStyle.THIN);
		styleControle.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleControle.setBorderTop(BorderStyle.THIN);
		styleControle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		
		CellStyle styleSubCabecalho = wb.createCellStyle();
		styleSubCabecalho.setFont(fontSub);
		styleSubCabecalho.setAlignment(HorizontalAlignment.CENTER);
		styleSubCabecalho.setVerticalAlignment(VerticalAlignment.CENTER);
		styleSubCabecalho.setWrapText(true);
		
		CellStyle styleRevisao = wb.createCellStyle();
		styleRevisao.setFont(fontRevisao);
		styleRevisao.setAlignment(HorizontalAlignment.CENTER);
		styleRevisao.setVerticalAlignment(VerticalAlignment.CENTER);
		styleRevisao.setWrapText(true);
		styleRevisao.setBorderLeft(BorderStyle.THIN);
		styleRevisao.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleRevisao.setBorderRight(BorderStyle.THIN);
		styleRevisao.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		
		CellStyle styleRelatorio = wb.createCellStyle();
		styleRelatorio.setFont(fontRevisao);
		styleRelatorio.setAlignment(HorizontalAlignment.CENTER);
		styleRelatorio.setVerticalAlignment(VerticalAlignment.CENTER);
		styleRelatorio.setWrapText(true);
		styleRelatorio.setBorderLeft(BorderStyle.THIN);
		styleRelatorio.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleRelatorio.setBorderRight(BorderStyle.THIN);
		styleRelatorio.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleRelatorio.setBorderBottom(BorderStyle.THIN);
		styleRelatorio.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		
		CellStyle styleFooterCentral = wb.createCellStyle();
		styleFooterCentral.setFont(fontBase);
		styleFooterCentral.setAlignment(HorizontalAlignment.CENTER);
	    ((XSSFCellStyle)styleFooterCentral).setFillForegroundColor(new XSSFColor(new Color(198,198,198),idxColor));
		styleFooterCentral.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		styleFooterCentral.setBorderBottom(BorderStyle.THIN);
		styleFooterCentral.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleFooterCentral.setBorderLeft(BorderStyle.THIN);
		styleFooterCentral.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleFooterCentral.setBorderRight(BorderStyle.THIN);
		styleFooterCentral.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleFooterCentral.setBorderTop(BorderStyle.THIN);
		styleFooterCentral.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		
		CellStyle styleFooterDireita = wb.createCellStyle();
		styleFooterDireita.setFont(fontBase);
		styleFooterDireita.setAlignment(HorizontalAlignment.RIGHT);
		styleFooterDireita.setDataFormat(formatter.getFormat("##,##0.00"));
	    ((XSSFCellStyle)styleFooterDireita).setFillForegroundColor(new XSSFColor(new Color(198,198,198),idxColor));
		styleFooterDireita.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		styleFooterDireita.setBorderBottom(BorderStyle.THIN);
		styleFooterDireita.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleFooterDireita.setBorderLeft(BorderStyle.THIN);
		styleFooterDireita.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleFooterDireita.setBorderRight(BorderStyle.THIN);
		styleFooterDireita.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		styleFooterDireita.setBorderTop(BorderStyle.THIN);
		styleFooterDireita.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		
		Font smallFont = wb.createFont();
		smallFont.setFontHeightInPoints((short)8);
		smallFont.setItalic(true);
		Font small2Font = wb.createFont();
		small2Font.setFontHeightInPoints((short)9);	
		
		CellStyle styleFooterLeft = wb.createCellStyle();
		styleFooterLeft.setFont(smallFont);
		styleFooterLeft.setAlignment(HorizontalAlignment.LEFT);
		((XSSFCellStyle)styleFooterLeft).setFillForegroundColor(new XSSFColor(new Color(190,190,190),idxColor));
		styleFooterLeft.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		styleFooterLeft.setBorderBottom(BorderStyle.THIN);
		styleFooterLeft.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		styleFooterLeft.setBorderLeft(BorderStyle.THIN);
		styleFooterLeft.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		styleFooterLeft.setBorderTop(BorderStyle.THIN);
		styleFooterLeft.setTopBorderColor(IndexedColors.BLACK.getIndex());

		CellStyle styleFooterRight = wb.createCellStyle();
		styleFooterRight.setFont(small2Font);
		styleFooterRight.setAlignment(HorizontalAlignment.LEFT);
		((XSSFCellStyle)styleFooterRight).setFillForegroundColor(new XSSFColor(new Color(190,190,190),idxColor));
		styleFooterRight.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		styleFooterRight.setBorderBottom(BorderStyle.THIN);
		styleFooterRight.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		styleFooterRight.setBorderRight(BorderStyle.THIN);
		styleFooterRight.setRightBorderColor(IndexedColors.BLACK.getIndex());
		styleFooterRight.setBorderTop(BorderStyle.THIN);
		styleFooterRight.setTopBorderColor(IndexedColors.BLACK.getIndex());
		
		CellStyle styleQtd = wb.createCellStyle();
		styleQtd.setFont(fontQtde);
		styleQtd.setBorderBottom(BorderStyle.THIN);
		styleQtd.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		styleQtd.setBorderLeft(BorderStyle.THIN);
		styleQtd.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		styleQtd.setBorderRight(BorderStyle.THIN);
		styleQtd.setRightBorderColor(IndexedColors.BLACK.getIndex());
		styleQtd.setBorderTop(BorderStyle.THIN);
		styleQtd.setTopBorderColor(IndexedColors.BLACK.getIndex());
		styleQtd.setDataFormat(formatter.getFormat("##,##0.00"));
		
		// Cloning styleBase keeps its font, borders, wrapping and centering; only the data format
		// changes to day/month/year, and it shows as a date only when the cell holds a date value.
		CellStyle styleData = wb.createCellStyle();
		styleData.cloneStyleFrom(styleBase);
		styleData.setDataFormat(formatter.getFormat("dd/MM/yyyy"));	
		styleData.setAlignment(HorizontalAlignment.CENTER);

		CellStyle styleDataHora = wb.createCellStyle();
		styleDataHora.cloneStyleFrom(styleBase);
		styleDataHora.setDataFormat(formatter.getFormat("dd/MM/yyyy HH:mm"));
		styleDataHora.setAlignment(HorizontalAlignment.CENTER);
		
		// DADOS TABELA
		Integer idx = 0;	
		// idx holds the last written row and idxCell the current column; both are boxed Integers,
		// so every += unboxes, adds and reboxes.
		Integer idxCell = 0;
		Row row;
		Cell cell;
		// Header row 0: createCell(idxCell+=1) increments before use, so the 23 titles land in
		// columns 0 through 22 in order, and the column jumps in the data loop depend on exactly
		// these positions.
		row = sheet.createRow(0);
		cell = row.createCell(idxCell);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Tipo Ativo");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Elemento");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Data Monitoração");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Rodovia");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Km Inicial.");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Km Final");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Segmento");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Extensão");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Pista");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Sentido");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Faixa");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Via");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Lado");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Latitude");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Longitude");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Responsável");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Estado Conservação");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Material");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Ambiente");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Média");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Mínimo");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Funcionário");
		cell = row.createCell(idxCell+=1);
		cell.setCellStyle(styleHead);
		cell.setCellValue("Observações");
	
		// A null list is accepted and leaves only the header row.
		if (monitoracoes != null) {
			
			for (Monitoracao sig : monitoracoes) {
				// Pre-incrementing idx puts the first element on row 1, just under the header, and
				// the n-th element on row n; for example the third monitoração lands on row 3.
				row = sheet.createRow(idx += 1);
				// After the header and after every data row, idxCell ends at 22, so it must be
				// reset to start each new row at column 0.
				idxCell = 0;
				// Each data row writes 13 cells, each under its matching header column; columns with
				// no data here are skipped. Cells whose
				// value is null are still created with their style so the borders stay continuous.
				cell = row.createCell(idxCell);
				cell.setCellStyle(styleBase);
				cell.setCellValue(sig.getTipoAtivo());
				// Column 1 (Elemento) is created with its border style but gets no value.
				cell = row.createCell(idxCell += 1);
				cell.setCellStyle(styleBase);
				cell = row.createCell(idxCell += 1);
				// Date column 2 uses the day/month/year style, so the value passed here must be a
				// type POI writes as a date for the format to take effect.
				cell.setCellStyle(styleData);
				cell.setCellValue(sig.getDatMonitoracao());
				cell = row.createCell(idxCell += 1);
				cell.setCellStyle(styleBase);
				// Only the road's description is written; when there is no road the cell stays
				// empty but keeps its border.
				if (sig.getRodovia() != null && sig.getRodovia() != null) {
					cell.setCellValue(sig.getRodovia().getDescricao());
				}
				cell = row.createCell(idxCell += 1);
				cell.setCellStyle(styleNumerico);
				// The null checks on the boxed numbers avoid unboxing a null; doubleValue gives
				// the double that POI stores, and the two-decimal style then formats it for
				// display.
				if (sig.getKmInicial() != null) {
					cell.setCellValue(sig.getKmInicial().doubleValue());
				}
				cell = row.createCell(idxCell += 1);
				cell.setCellStyle(styleNumerico);
				if (sig.getKmFinal() != null) {
					cell.setCellValue(sig.getKmFinal().doubleValue());
				}
				// Column 6 (Segmento) gets the numeric style and no value.
				cell = row.createCell(idxCell += 1);
				cell.setCellStyle(styleNumerico);
				// Adding 3 to column 6 reaches column 9 (Sentido). Extensão and Pista get no cell
				// at all, so in data rows those columns have no border; the code of the sense
				// value is written.
				cell = row.createCell(idxCell += 3);
				cell.setCellStyle(styleBase);
				if (sig.getSentido() != null) {
					cell.setCellValue(sig.getSentido().getCode());
				}
				// Adding 4 to column 9 reaches column 13 (Latitude), which leaves Faixa, Via and
				// Lado without cells. The numeric style rounds the display only, so a latitude of
				// -23.550520 shows as -23.55 while the stored value keeps every digit.
				cell = row.createCell(idxCell += 4);
				cell.setCellStyle(styleNumerico);
				if (sig.getLatitude() != null) {
					cell.setCellValue(sig.getLatitude().doubleValue());
				}
				cell = row.createCell(idxCell += 1);
				cell.setCellStyle(styleNumerico);
				if (sig.getLongitude() != null) {
					cell.setCellValue(sig.getLongitude().doubleValue());
				}
				// Column 15 (Responsável) holds the id as a number.
				cell = row.createCell(idxCell += 1);
				cell.setCellStyle(styleBase);
				// Unlike the guarded columns above, this value is dereferenced without a null
				// check, so each element needs a responsible id; otherwise a NullPointerException
				// ends the export.
				cell.setCellValue(sig.getIdResponsavel().intValue());
				cell = row.createCell(idxCell += 1);
				cell.setCellStyle(styleBase);
				cell.setCellValue(sig.getEstadoConservacao());
				// Adding 6 to column 16 reaches column 22 (Observações), so Material, Ambiente,
				// Média, Mínimo and Funcionário have no cells in data rows.
				cell = row.createCell(idxCell += 6);
				cell.setCellStyle(styleBase);
				cell.setCellValue(sig.getObservacao());
			}
		}	
		// The whole file is buffered in memory before it is returned.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The workbook is written only after every row exists, so the streamed rows already
		// flushed and the ones still in memory all end up in the output.
		try {
			wb.write(baos);
			baos.flush();
			wb.close();
		} catch (IOException ioExc) {
			// On IOException the error is only logged and not rethrown, close is skipped, and the
			// method still returns whatever bytes were written, which may be incomplete or empty.
			logger.error("IOExc", ioExc);
		
		}
		// toByteArray returns a copy of the buffer, so the caller owns the returned array.
		return baos.toByteArray();
	}
}
