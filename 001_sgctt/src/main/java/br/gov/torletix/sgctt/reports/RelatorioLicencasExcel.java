/*
 * Turns a list of Condicionante objects, each linked to a Licenca, into a one-sheet Excel workbook
 * and returns it as a byte array. executeXLS calls internalExecuteXLS, which first stores the
 * requested column keys in prefCampos, then has createStyles fill cellStyles, then writes a header
 * row and one data row per condicionante. hasColumn reads prefCampos to decide which of eleven
 * licence columns appear, while twelve columns are written unconditionally. The header block and
 * the detail block test the same keys in the same order, so each value lands under its heading.
 */
package br.gov.torletix.sgctt.reports;

import br.gov.torletix.sgctt.geral.ColumnInfo;
import br.gov.torletix.sgctt.licencas.Condicionante;
import br.gov.torletix.sgctt.licencas.Licenca;
import br.gov.torletix.sgctt.licencas.TipoCondicionante;
import br.gov.torletix.sgctt.licencas.TipoValidade;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Comparator;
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

public class RelatorioLicencasExcel {

    private static final Logger logger = LoggerFactory.getLogger(RelatorioLicencasExcel.class);

    /**
     * Column keys for the current export, taken from the ColumnInfo names in internalExecuteXLS. A
     * null or empty list makes hasColumn accept every key. The field is overwritten on each
     * export, so hasColumn reflects only the most recent call.
     */
    private List<String> prefCampos;
    /**
     * CellStyle objects belong to the workbook that created them. For that reason createStyles
     * re-puts every key for each new workbook before any cell reads from this map.
     */
    private final Map<String, CellStyle> cellStyles = new HashMap<String, CellStyle>();

    /**
     * Builds the workbook and serialises it into an in-memory buffer. If an IOException occurs, it
     * is logged and not rethrown, and the method returns whatever bytes reached the buffer,
     * possibly none, instead of signalling an error.
     */
    public byte[] executeXLS(List<Condicionante> condicionantes,
                             List<ColumnInfo> prefCampos) {
        logger.debug("Gerando XLS licenças");

        Workbook wb = internalExecuteXLS(condicionantes, prefCampos);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            wb.write(baos);
            baos.flush();
            wb.close();
        } catch (IOException ioExc) {
            logger.error("IOExc", ioExc);
        }
        return baos.toByteArray();
    }

    /**
     * Fills a fresh workbook: column selection first, then styles, header, detail rows and finally
     * fixed column widths. The steps cannot be reordered, because both the header and the detail
     * rows depend on prefCampos and cellStyles already being set.
     */
    private Workbook internalExecuteXLS(List<Condicionante> condicionantes,
                                        List<ColumnInfo> prefCampos) {
        // Only the names are kept, so hasColumn can use a plain contains check. A null element in
        // the list would throw NullPointerException from the method reference. An empty input list
        // stays empty, and hasColumn treats that as "show everything".
        this.prefCampos = prefCampos == null ? null : prefCampos.stream().map(ColumnInfo::name).toList();
        // criando excel
        Workbook wb = new SXSSFWorkbook(100);

        // Styles must exist before the first cell below reads cellStyles. The SXSSFWorkbook(100)
        // created above keeps a window of 100 rows in memory and streams older rows out, so rows
        // are written once, in increasing order, and never revisited.
        createStyles(wb);

        Sheet sheet = wb.createSheet("Licenças");
        // Gridlines are hidden on screen and in print. The thin grey borders from the cell styles
        // draw the visible grid instead.
        sheet.setDisplayGridlines(false);
        sheet.setPrintGridlines(false);
        Row row;
        Cell cell;
        // Row 0 holds the header; detail rows start at 1.
        int idxRow = 0;
        // idxCell is incremented before every createCell, so starting at -1 puts the first created
        // cell at index 0.
        int idxCell = -1;

        row = sheet.createRow(idxRow);

        // criando cabecalho

        if (this.hasColumn("nroLicenca")) {
            // Each optional column follows this pattern: check hasColumn, advance idxCell, then
            // create the cell. Hidden columns therefore leave no gap. For example, with prefCampos
            // = [empresa, status], Empresa lands in column 0 and Status in column 1.
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Nº Licença");
        }

        if (this.hasColumn("empresa")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Empresa");
        }

        if (this.hasColumn("empreendimento")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Empreendimento");
        }

        if (this.hasColumn("tipoLicenca")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Tipo de Licença");
        }

        if (this.hasColumn("orgaoAmbiental")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Órgão Ambiental");
        }

        if (this.hasColumn("dataEmissao")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Data Emissão");
        }

        if (this.hasColumn("validade")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Validade");
        }

        if (this.hasColumn("status")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Status de licença");
        }

        if (this.hasColumn("nroProcesso")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Nº Processo");
        }

        if (this.hasColumn("codigoOrgao")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Código Órgão");
        }

        if (this.hasColumn("observacao")) {
            idxCell++;
            cell = row.createCell(idxCell);
            cell.setCellStyle(cellStyles.get("styleHead"));
            cell.setCellValue("Observação");
        }

        // From here on, twelve columns are written whatever prefCampos holds. Continuing the
        // example above, they occupy columns 2 to 13.
        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Órgão expedidor");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Área");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Responsável");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Nº Condicionante");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Descrição Cond.");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Tipo Cond.");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Especificações Cond.");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Status Cond.");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Data Limite Cond.");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Data Conclusão Cond.");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Notas Cond.");

        idxCell++;
        cell = row.createCell(idxCell);
        cell.setCellStyle(cellStyles.get("styleHead"));
        cell.setCellValue("Observações Cond.");

        Comparator<Condicionante> orderByLicenca = new Comparator<Condicionante>() {
            @Override
            public int compare(Condicionante o1, Condicionante o2) {
                if (o1 != null && o2 != null && o1.getLicenca() != null
                    && o2.getLicenca() != null) {
                    return o1.getLicenca().getNroLicenca()
                            .compareTo(o2.getLicenca().getNroLicenca());
                }
                return 0;
            }
        };

        // montando detalhes
        if (condicionantes != null) {
            // The input list is written in its given order; nothing here sorts it.
            for (Condicionante condicionante : condicionantes) {
                // Entries that are null or have no Licenca produce no row. idxRow is not advanced
                // for them, so the written rows stay contiguous.
                if (condicionante != null && condicionante.getLicenca() != null) {
                    Licenca licenca = condicionante.getLicenca();

                    idxRow++;
                    row = sheet.createRow(idxRow);

                    // Each data row restarts at column 0, mirroring the header's start.
                    idxCell = -1;

                    // This block must test the same keys in the same order as the header block
                    // above. Otherwise values shift under the wrong headings.
                    if (this.hasColumn("nroLicenca")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        cell.setCellValue(licenca.getNroLicenca());
                    }

                    if (this.hasColumn("empresa")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        // When a nested object is null, the styled cell is still created but left
                        // without a value. The row keeps its borders and its column positions.
                        if (licenca.getEmpresa() != null) {
                            cell.setCellValue(licenca.getEmpresa().getNomeFantasia());
                        }
                    }

                    if (this.hasColumn("empreendimento")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        if (licenca.getObra() != null) {
                            cell.setCellValue(licenca.getObra().getDescricao());
                        }
                    }

                    if (this.hasColumn("tipoLicenca")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        if (licenca.getTipoLicenca() != null) {
                            cell.setCellValue(licenca.getTipoLicenca()
                                    .getDescricao());
                        }
                    }

                    if (this.hasColumn("orgaoAmbiental")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        if (licenca.getOrgaoAmbiental() != null) {
                            cell.setCellValue(licenca.getOrgaoAmbiental()
                                    .getNome());
                        }
                    }

                    if (this.hasColumn("dataEmissao")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleData"));
                        // styleData renders the value with the dd/MM/yyyy number format defined in
                        // createStyles.
                        cell.setCellValue(licenca.getDataEmissao());
                    }

                    if (this.hasColumn("validade")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        // periodo becomes the unit suffix for the four known TipoValidade values.
                        // It is then appended to the numeric validade.
                        String periodo = null;
                        if (licenca.getTipoValidade() != null) {
                            if (licenca.getTipoValidade().equals(
                                                                 TipoValidade.DIAS)) {
                                periodo = " dia(s)";
                            }
                            if (licenca.getTipoValidade().equals(
                                                                 TipoValidade.SEMANAS)) {
                                periodo = " semana(s)";
                            }
                            if (licenca.getTipoValidade().equals(
                                                                 TipoValidade.MESES)) {
                                periodo = " mes(es)";
                            }
                            if (licenca.getTipoValidade().equals(
                                                                 TipoValidade.ANOS)) {
                                periodo = " ano(s)";
                            }
                        }
                        // Example: validade 5 with TipoValidade.DIAS gives the text "5 dia(s)".
                        cell.setCellValue(licenca.getValidade() + periodo);
                    }

                    if (this.hasColumn("status")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        if (licenca.getStatus() != null) {
                            cell.setCellValue(licenca.getStatus()
                                    .getDescricao());
                        }
                    }

                    if (this.hasColumn("nroProcesso")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        cell.setCellValue(licenca.getNroProcesso());
                    }

                    if (this.hasColumn("codigoOrgao")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        cell.setCellValue(licenca.getNroOrgao());
                    }

                    if (this.hasColumn("observacao")) {
                        idxCell++;
                        cell = row.createCell(idxCell);
                        cell.setCellStyle(cellStyles.get("styleBase"));
                        cell.setCellValue(licenca.getObservacao());
                    }

                    // Órgão expedidor always shows the same OrgaoAmbiental name that the optional
                    // orgaoAmbiental column shows. It appears even when that optional column is
                    // hidden.
                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleBase"));
                    if (licenca.getOrgaoAmbiental() != null) {
                        cell.setCellValue(licenca.getOrgaoAmbiental().getNome());
                    }

                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleBase"));
                    if (licenca.getArea() != null) {
                        cell.setCellValue(licenca.getArea().getDescricao());
                    }

                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleBase"));
                    // Both the ResponsavelArea and its responsavel must be non-null before the
                    // name is read. Otherwise the cell stays empty.
                    if (licenca.getResponsavelArea() != null
                        && licenca.getResponsavelArea().getResponsavel() != null) {
                        cell.setCellValue(licenca.getResponsavelArea().getResponsavel()
                                .getNome());
                    }

                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleBase"));
                    cell.setCellValue(condicionante.getNumero());

                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleBase"));
                    cell.setCellValue(condicionante.getDescricao());

                    idxCell++;
                    cell = row.createCell(idxCell);
                    // The type label is worked out below and written into this already-styled
                    // cell.
                    cell.setCellStyle(cellStyles.get("styleBase"));

                    // Only codes 0 and 1 have a label. Any other code, or a null tipo, leaves tipo
                    // null for this cell.
                    String tipo = null;
                    if (condicionante.getTipo() != null) {
                        if (condicionante.getTipo() == TipoCondicionante.INFORMACAO_COMPLEMENTAR) {
                            tipo = "Informação Complementar";
                        }
                        if (condicionante.getTipo() == TipoCondicionante.CONDICIONANTE) {
                            tipo = "Condicionante";
                        }
                    }

                    // The cell gets whichever label matched, or the null value when neither
                    // comparison succeeded.
                    cell.setCellValue(tipo);

                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleBase"));
                    cell.setCellValue(condicionante.getEspecificacao());

                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleBase"));
                    if (condicionante.getStatusCondicionante() != null) {
                        cell.setCellValue(condicionante.getStatusCondicionante()
                                .getDescricao());
                    }

                    // Both condition dates use styleData, like dataEmissao, so they show as
                    // dd/MM/yyyy.
                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleData"));
                    cell.setCellValue(condicionante.getDataLimite());

                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleData"));
                    cell.setCellValue(condicionante.getDataConclusao());

                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleBase"));
                    cell.setCellValue(condicionante.getNotaCondicionante());

                    idxCell++;
                    cell = row.createCell(idxCell);
                    cell.setCellStyle(cellStyles.get("styleBase"));
                    cell.setCellValue(condicionante.getObservacao());
                }
            }
        }

        // Widths are set by fixed index, 0 through 20, in units of 1/256 of a character width. For
        // example, 100 * 50 = 5000 units is about 19.5 characters. The widths do not follow the
        // optional columns: when some are hidden, later columns shift left and take these widths.
        // With all 23 columns present, indices 21 and 22 keep the default width.
        sheet.setColumnWidth(0, 100 * 50);
        sheet.setColumnWidth(1, 60 * 100);
        sheet.setColumnWidth(2, 50 * 80);
        sheet.setColumnWidth(3, 60 * 125);
        sheet.setColumnWidth(4, 120 * 100);
        sheet.setColumnWidth(5, 50 * 80);
        sheet.setColumnWidth(6, 50 * 80);
        sheet.setColumnWidth(7, 50 * 80);
        sheet.setColumnWidth(8, 55 * 100);
        sheet.setColumnWidth(9, 110 * 100);
        sheet.setColumnWidth(10, 80 * 100);
        sheet.setColumnWidth(11, 50 * 80);
        sheet.setColumnWidth(12, 40 * 100);
        sheet.setColumnWidth(13, 60 * 100);
        sheet.setColumnWidth(14, 110 * 100);
        sheet.setColumnWidth(15, 110 * 100);
        sheet.setColumnWidth(16, 50 * 80);
        sheet.setColumnWidth(17, 50 * 80);
        sheet.setColumnWidth(18, 50 * 80);
        sheet.setColumnWidth(19, 80 * 100);
        sheet.setColumnWidth(20, 60 * 100);

        return wb;
    }

    /**
     * Creates the workbook-bound fonts and styles and registers them in cellStyles under the keys
     * that internalExecuteXLS reads: styleHead, styleBase and styleData.
     */
    private void createStyles(Workbook wb) {
        // Needed to build the XSSFColor for the custom header fill below.
        IndexedColorMap idxColor = new DefaultIndexedColorMap();

        // base
        Font fontBase = wb.createFont();
        fontBase.setFontHeightInPoints((short) 11);
        fontBase.setFontName("Calibri");

        // header
        Font fontHeader = wb.createFont();
        fontHeader.setFontHeightInPoints((short) 11);
        fontHeader.setFontName("Calibri");
        fontHeader.setBold(true);

        // The thin border in 50% grey on all four sides is set up once here. styleHead then copies
        // it through cloneStyleFrom.
        CellStyle styleBorderCinza = wb.createCellStyle();
        styleBorderCinza.setBorderBottom(BorderStyle.THIN);
        styleBorderCinza.setBottomBorderColor(IndexedColors.GREY_50_PERCENT
                                                      .getIndex());
        styleBorderCinza.setBorderLeft(BorderStyle.THIN);
        styleBorderCinza.setLeftBorderColor(IndexedColors.GREY_50_PERCENT
                                                    .getIndex());
        styleBorderCinza.setBorderRight(BorderStyle.THIN);
        styleBorderCinza.setRightBorderColor(IndexedColors.GREY_50_PERCENT
                                                     .getIndex());
        styleBorderCinza.setBorderTop(BorderStyle.THIN);
        styleBorderCinza.setTopBorderColor(IndexedColors.GREY_50_PERCENT
                                                   .getIndex());
        cellStyles.put("styleBorderCinza", styleBorderCinza);

        CellStyle styleHead = wb.createCellStyle();
        // Cloning copies the border settings. The font, alignment, wrapping and fill set
        // afterwards apply only to the header style.
        styleHead.cloneStyleFrom(styleBorderCinza);
        styleHead.setFont(fontHeader);
        styleHead.setAlignment(HorizontalAlignment.CENTER);
        styleHead.setVerticalAlignment(VerticalAlignment.CENTER);
        styleHead.setWrapText(true);
        ((XSSFCellStyle) styleHead)
                .setFillForegroundColor(new XSSFColor(new Color(198, 198,
                                                                198), idxColor));
        // The foreground colour set above is shown only when a solid fill pattern is applied.
        styleHead.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyles.put("styleHead", styleHead);

        // styleBase sets the same grey borders directly instead of cloning styleBorderCinza, and
        // uses the non-bold font.
        CellStyle styleBase = wb.createCellStyle();
        styleBase.setFont(fontBase);
        styleBase.setAlignment(HorizontalAlignment.CENTER);
        styleBase.setWrapText(true);
        styleBase.setVerticalAlignment(VerticalAlignment.CENTER);
        styleBase.setBorderBottom(BorderStyle.THIN);
        styleBase.setBottomBorderColor(IndexedColors.GREY_50_PERCENT
                                               .getIndex());
        styleBase.setBorderLeft(BorderStyle.THIN);
        styleBase.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styleBase.setBorderRight(BorderStyle.THIN);
        styleBase.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        styleBase.setBorderTop(BorderStyle.THIN);
        styleBase.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        cellStyles.put("styleBase", styleBase);

        // getFormat returns the index for the given format string, registering it in the workbook
        // if it is new.
        DataFormat formatter = wb.createDataFormat();

        CellStyle styleData = wb.createCellStyle();
        // Cloning styleBase first means date cells keep the same borders, font and alignment as
        // text cells and differ only in their number format.
        styleData.cloneStyleFrom(styleBase);
        styleData.setDataFormat(formatter.getFormat("dd/MM/yyyy"));
        styleData.setAlignment(HorizontalAlignment.CENTER);
        cellStyles.put("styleData", styleData);

    }

    /**
     * Decides whether an optional column is written. A null or empty key always returns false.
     * Otherwise the key is accepted when no preferences are stored or when it appears in
     * prefCampos. Example: with prefCampos = [empresa], hasColumn("empresa") is true and
     * hasColumn("status") is false.
     */
    public Boolean hasColumn(String coluna) {
        if (coluna == null || coluna.isEmpty()) {
            return false;
        }

        // Sem preferências de campos, todas as colunas são exibidas
        return prefCampos == null || prefCampos.isEmpty()
               || prefCampos.contains(coluna);
    }

}
