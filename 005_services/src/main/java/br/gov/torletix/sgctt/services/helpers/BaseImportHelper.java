package br.gov.torletix.sgctt.services.helpers;

import br.gov.torletix.sgctt.core.beans.KeyValue;
import br.gov.torletix.sgctt.core.beans.geral.DicionarioPropertyVO;
import br.gov.torletix.sgctt.geral.importacao.ProcessoImportacao;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import com.github.pjfanning.xlsx.StreamingReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lida com planilhas de importação, otimizando e facilitando o procedimento de
 * captura de informações contidas nas mesmas.
 *
 */
@Data
public class BaseImportHelper {
  private final static Logger logger = LoggerFactory.getLogger(BaseImportHelper.class);

  private final static Locale ptBR = new Locale.Builder().setLanguage("pt").setRegion("BR").build();
  private final static NumberFormat fmtPtBr = DecimalFormat.getNumberInstance(ptBR);

  /**
   * Lista das colunas que serão utilizadas durante a importação
   */
  private Map<String, DicionarioPropertyVO> colunas;

  /**
   * Lista de qual coluna tem que ser utilizada com determinada informação
   * contida na planilha. É usado um Map onde a chave é o nome a ser localizado e
   * o valor é o índice da coluna onde está situado.
   */
  protected Map<String, Integer> colDefs;

  /**
   * Processo utilizadao no é responsável para identificar que a importação está
   * sendo parte de uma determinada ação do usuário.
   */
  private ProcessoImportacao processo = new ProcessoImportacao();

  /**
   * Formato para importação de decimais.
   */
  private DecimalFormat decFmt = new DecimalFormat();

  {
    // Comma is the decimal separator and dot the grouping separator, whatever the JVM's default
    // locale. Each helper gets its own instance.
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator(',');
    symbols.setGroupingSeparator('.');
    decFmt.setDecimalFormatSymbols(symbols);
  }

  /**
   * DateTimeFormatter is immutable, so these static formatters can be shared across threads.
   */
  protected static DateTimeFormatter dtmFmt4y = DateTimeFormatter.ofPattern("dd/MM/yyyy", ptBR);

  protected static DateTimeFormatter dtmFmt2y = DateTimeFormatter.ofPattern("dd/MM/yy", ptBR);

  protected static DateTimeFormatter dtHrFmt4y = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", ptBR);

  /**
   * Resultado das colunas localizadas na planilha durante o pré-processamento do
   * arquivo.
   *
   *
   */
  @Getter
  @RequiredArgsConstructor
  public static class PreProcessResult {
    private final List<KeyValue> planilhas;
    private final List<KeyValue> planilhasHeader;
    private final List<KeyValue> colunasPlanilhas;
    private final int totalPlanilhas;
  }

  /**
   * Cria um construtor de workbook que faz leitura em streaming. Isso significa
   * que ela lê as informações que estão sendo importadas e vai liberando o
   * segmentos que já foi utilizado.
   *
   * @param is
   * @return
   * @throws IOException
   * @throws InvalidFormatException
   */
  protected static Workbook createStreamingWorkbook(InputStream is) throws IOException, InvalidFormatException {
    if (!is.markSupported()) {
      is = new PushbackInputStream(is, 8);
    }

    // The streaming reader handles only .xlsx (OOXML) files and keeps up to 500 rows in memory.
    // Rows must be read forward, in order.
    return StreamingReader.builder().rowCacheSize(500) // números de linhas mantidas em memória (padrão: 10)
        .bufferSize(4096) // tamanho do buffer a ser usado ao ler o arquivo .xlsx (padrão: 1024)
        .open(is); // InputStream ou File para ler

  }

  protected static Workbook createWorkbook(InputStream is) throws IOException, InvalidFormatException {
    if (!is.markSupported()) {
      is = new PushbackInputStream(is, 8);
    }

    // The header bytes decide between HSSF (.xls) and XSSF (.xlsx). The stream has to be
    // repositionable so the workbook still receives those bytes. fillPlanilhas passes a
    // BufferedInputStream, which supports mark.
    FileMagic fileMagic = FileMagic.valueOf(is);
    if (fileMagic == FileMagic.OLE2) {
      return new HSSFWorkbook(is);
    } else if (fileMagic == FileMagic.OOXML) {
      return new XSSFWorkbook(OPCPackage.open(is));
    } else {
      throw new IllegalArgumentException("Your InputStream was neither an OLE2 stream, nor an OOXML stream");
    }
  }

  /**
   * Método que localiza a coluna de determinado nome, verificando no dicionário
   * de coluna a respectiva coluna da planilha.
   *
   * @return
   */
  protected Integer findColIdx(String... namePatterns) {
    // Patterns are tried in the order given and the first hit wins. For each one, an exact key
    // lookup comes first, then a substring or regex match on the normalized keys. A stored index
    // of -1 counts as absent, and null means no pattern matched. When several keys match
    // partially, the one returned depends on the map's iteration order.
    Integer idx = null;

    for (String namePattern : namePatterns) {
      String normalizedName = RegExpUtil.normalize(namePattern);
      idx = colDefs.get(normalizedName);
      if (idx != null && idx != -1) {
        return idx;
      } else {
        for (String colName : colDefs.keySet()) {
          String normalizedColName = RegExpUtil.normalize(colName);
          // The normalized name is also used as a regular expression, so characters such as "." or
          // "(" in a pattern carry regex meaning, and an invalid pattern throws instead of
          // returning null.
          if (normalizedColName.contains(normalizedName) || normalizedColName.matches(normalizedName)) {
            idx = colDefs.get(colName);
            if (idx != null && idx != -1) {
              return idx;
            }
          }
        }
      }
    }

    return null;
  }

  /**
   * Retorna a data da célula identificada, desde que seja do tipo String ou
   * Numérica.
   *
   * @param row
   * @param cellIdx
   * @return
   */
  protected LocalDate getCellDate(Row row, Integer cellIdx) {
    if (cellIdx != null && cellIdx != -1) {
      Cell cell = row.getCell(cellIdx);
      if (cell == null) {
        return null;
      }
      if (cell.getCellType().equals(CellType.STRING)) {
        try {
          String cellValue = cell.getStringCellValue();
          // Dots become slashes so that dd.MM.yyyy text parses the same as dd/MM/yyyy. Only
          // four-digit years are accepted, and unparseable text yields null.
          return LocalDate.parse(cellValue.replaceAll("\\.", "/"), dtmFmt4y);
        } catch (DateTimeParseException dtpExc) {
          return null;
        } catch (NumberFormatException nmfExc) {
          return null;
        }
      } else if (cell.getCellType().equals(CellType.NUMERIC)) {
        // POI converts the serial number to a Date using the system zone, and that same zone turns
        // it back into a LocalDate, so the calendar day is kept.
        Date dateVal = cell.getDateCellValue();
        if (dateVal != null) {
          ZoneId defaultZoneId = ZoneId.systemDefault();
          return dateVal.toInstant().atZone(defaultZoneId).toLocalDate();
        } else {
          return null;
        }
      } else if (cell.getCellType().equals(CellType.FORMULA)) {
        Double nbrValue = cell.getNumericCellValue();
        return DateUtil.getJavaDate(nbrValue).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  protected LocalDateTime getCellDateTime(Row row, Integer cellIdx) {
    if (cellIdx != null && cellIdx != -1) {
      Cell cell = row.getCell(cellIdx);
      if (cell == null) {
        return null;
      }
      if (cell.getCellType().equals(CellType.STRING)) {
        try {
          String cellValue = cell.getStringCellValue();
          // The text must include the time as HH:mm. A date alone fails and yields null.
          return LocalDateTime.parse(cellValue.replaceAll("\\.", "/"), dtHrFmt4y);
        } catch (DateTimeParseException dtpExc) {
          return null;
        } catch (NumberFormatException nmfExc) {
          return null;
        }
      } else if (cell.getCellType().equals(CellType.NUMERIC)) {
        return cell.getLocalDateTimeCellValue();
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Retorna um número da célula identificada, desde que seja do tipo String ou
   * Numérica.
   *
   * @param row
   * @param cellIdx
   * @return
   */
  protected Double getCellNumber(Row row, Integer cellIdx) {
    if (cellIdx != null && cellIdx != -1) {
      Cell cell = row.getCell(cellIdx);
      if (cell == null) {
        return null;
      }
      if (cell.getCellType().equals(CellType.STRING)) {
        try {
          String cellValue = cell.getStringCellValue();
          // Text containing a dot is always read with the dot as decimal separator, so "1.234"
          // gives 1.234. "1.234,56" fails and yields null. Text with only a comma goes through
          // decFmt, so "1234,5" gives 1234.5. Empty text fails to parse and yields null.
          if (cellValue.indexOf(".") != -1) {
            return Double.valueOf(cellValue);
          } else if (cellValue.indexOf(",") != -1) {
            return decFmt.parse(cellValue).doubleValue();
          } else {
            return Double.valueOf(cellValue);
          }
        } catch (NumberFormatException nmfExc) {
          return null;
        } catch (ParseException psExc) {
          return null;
        }
      } else if (cell.getCellType().equals(CellType.NUMERIC)) {
        Double nbrValue = cell.getNumericCellValue();
        return (new BigDecimal(nbrValue.toString())).doubleValue();
      } else if (cell.getCellType().equals(CellType.FORMULA)) {
        Double cellValue = null;
        if (cell.getCachedFormulaResultType().equals(CellType.NUMERIC)) {
          cellValue = cell.getNumericCellValue();
        } else {
          try {
            cellValue = Double.valueOf(cell.getStringCellValue());
          } catch (NumberFormatException nmfExc) {
            return null;
          }
        }
        return cellValue;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Extrai um BigDecimal da célula.
   *
   * @param row
   * @param cellIdx
   * @return
   */
  protected BigDecimal getCellBigDecimal(Row row, Integer cellIdx) {
    Double doubleVal = getCellNumber(row, cellIdx);
    if (doubleVal != null) {
      // Building from Double.toString keeps the shortest decimal form, so 0.1 stays 0.1 instead of
      // the exact binary expansion.
      return new BigDecimal(doubleVal.toString());
    } else {
      return null;
    }
  }

  /**
   * Retorna um inteiro da célula identificada, desde que seja do tipo String ou
   * Numérica.
   *
   * @param row
   * @param cellIdx
   * @return
   */
  protected Integer getCellInt(Row row, Integer cellIdx) {
    Double doubleVal = getCellNumber(row, cellIdx);
    if (doubleVal != null) {
      // intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. Values beyond the int
      // range are clamped to Integer.MAX_VALUE or MIN_VALUE.
      return doubleVal.intValue();
    } else {
      return null;
    }
  }

  /**
   * Retorna um caracter da célula identificada, desde que seja do tipo String ou
   * Numérica.
   *
   * @param row
   * @param cellIdx
   * @return
   */
  protected Character getCellChar(Row row, Integer cellIdx) {
    if (cellIdx != null && cellIdx != -1) {
      Cell cell = row.getCell(cellIdx);
      if (cell == null) {
        return null;
      }
      if (cell.getCellType().equals(CellType.STRING)) {
        String cellValue = cell.getStringCellValue();
        if (cellValue != null && !cellValue.isEmpty()) {
          return cellValue.charAt(0);
        } else {
          return null;
        }
      } else if (cell.getCellType().equals(CellType.NUMERIC)) {
        Double nbrValue = cell.getNumericCellValue();
        // The first character of Double.toString is returned, so 5 gives '5' (from "5.0") and -3
        // gives '-'.
        return nbrValue.toString().charAt(0);
      } else if (cell.getCellType().equals(CellType.FORMULA)) {
        if (cell.getCachedFormulaResultType().equals(CellType.NUMERIC)) {
          Double nbrValue = cell.getNumericCellValue();
          return nbrValue.toString().charAt(0);
        } else {
          String cellValue = cell.getStringCellValue();
          return (cellValue != null && !cellValue.isEmpty()) ? cellValue.charAt(0) : null;
        }
      } else {
        return null;
      }
    } else {
      return null;
    }

  }

  /**
   * Trata um String buscando uma informação de km que é passado e convertida para
   * double. Também aceita a representação km+metro, retornando os dois valores.
   *
   * @param row
   * @param cellIdx
   * @return
   */
  protected Double[] getCellKilometer(Row row, Integer cellIdx) {
    if (cellIdx != null && cellIdx != -1) {
      Cell cell = row.getCell(cellIdx);
      if (cell == null) {
        return null;
      }
      if (cell.getCellType().equals(CellType.STRING)) {
        String cellValue = cell.getStringCellValue();
        return stringToKm(cellValue);
      } else if (cell.getCellType().equals(CellType.NUMERIC)) {
        Double nbrValue = cell.getNumericCellValue();
        // A plain numeric value above 1000 is taken as metres, so 1500 becomes 1.5 km. Exactly
        // 1000 stays 1000. A numeric formula result is not divided this way.
        if (nbrValue != null && nbrValue > 1000) {
          nbrValue /= 1000;
        }
        // The value is rounded to three decimals, metre precision, using banker's rounding.
        return new Double[] { (new BigDecimal(nbrValue.toString())).setScale(3, RoundingMode.HALF_EVEN).doubleValue() };
      } else if (cell.getCellType().equals(CellType.FORMULA)) {
        if (cell.getCachedFormulaResultType().equals(CellType.NUMERIC)) {
          Double nbrValue = cell.getNumericCellValue();
          return new Double[] { (new BigDecimal(nbrValue.toString())).setScale(3, RoundingMode.HALF_EVEN).doubleValue() };
        } else {
          String cellValue = cell.getStringCellValue();
          return stringToKm(cellValue);
        }
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Realiza a captura das colunas definidas e ajusta para quando o processo de
   * importação necessitar ficam disponíveis para serem utilizadas.
   *
   * @return dicionário contendo a lista de referências de colunas
   */
  protected Map<String, Integer> parseColDefs() {
    Map colunas = null;

    if (this.colunas != null && !this.colunas.isEmpty()) {
      colunas = new ConcurrentHashMap<>();

      for (String propName : this.colunas.keySet()) {
        DicionarioPropertyVO colDef = this.colunas.get(propName);

        String colName = colDef.getName().trim();

        // A lowercase key is used only when it is already present and the original spelling is
        // not. Names that repeat after trimming overwrite earlier entries.
        if (!colunas.containsKey(colName) && colunas.containsKey(colName.toLowerCase())) {
          colName = colName.toLowerCase();
        }

        colName = colName.replaceAll("\r", "").replaceAll("\n", "");

        // ConcurrentHashMap rejects null values, so every column definition must carry a sheet
        // index.
        colunas.put(colName, colDef.getColumnSheetIdx());
      }
    }

    // Null is returned when no columns are configured, not an empty map.
    return colunas;
  }

  /**
   * Captura um texto de uma célula para atribuição no texto da planilha.
   *
   * @param row
   * @param cellIdx
   * @return
   */
  protected String getCellString(Row row, Integer cellIdx) {
    // Unlike the other getters, this one rejects every negative index, not just -1.
    if (cellIdx != null && cellIdx >= 0) {
      Cell cell = row.getCell(cellIdx);
      if (cell == null) {
        return null;
      }
      if (cell.getCellType().equals(CellType.STRING)) {
        String cellValue = cell.getStringCellValue();
        if (cellValue != null && !cellValue.isEmpty()) {
          return cellValue;
        } else {
          return null;
        }
      } else if (cell.getCellType().equals(CellType.NUMERIC)) {
        if (DateUtil.isCellDateFormatted(cell)) {
          return dtmFmt4y.format(cell.getDateCellValue().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        } else {
          Double nbrValue = cell.getNumericCellValue();
          // Double.toString is used, so 42 becomes "42.0" and 10000000 becomes "1.0E7".
          return nbrValue.toString();
        }
      } else if (cell.getCellType().equals(CellType.FORMULA)) {
        String cellValue = null;
        if (cell.getCachedFormulaResultType().equals(CellType.NUMERIC)) {
          // A numeric formula result is not checked for date formatting and comes out as a raw
          // number.
          cellValue = Double.valueOf(cell.getNumericCellValue()).toString();
        } else if (cell.getCachedFormulaResultType().equals(CellType.ERROR)) {
          return null;
        } else {
          cellValue = cell.getStringCellValue();
        }

        if (cellValue != null && !cellValue.isEmpty()) {
          return cellValue;
        } else {
          return null;
        }
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Copia uma linha na planilha para ser inserida em outra posição da mesma ou a
   * inserida em outra local da planilha. A célula destino por ser para uma nova
   * linha ou pode ser substituída o conteúdo da linha já existente.
   *
   * @param worksheet
   * @param sourceRowNum
   * @param destinationRowNum
   */
  public static void copyRow(Sheet worksheet, int sourceRowNum, int destinationRowNum) {
    // Get the source / new row
    Row newRow = worksheet.getRow(destinationRowNum);
    Row sourceRow = worksheet.getRow(sourceRowNum);

    // If the row exist in destination, push down all rows by 1 else create a new
    // row
    if (newRow != null) {
      worksheet.shiftRows(destinationRowNum, worksheet.getLastRowNum(), 1);
      newRow = worksheet.createRow(destinationRowNum);
    } else {
      newRow = worksheet.createRow(destinationRowNum);
    }

    // Loop through source columns to add to new row
    for (int i = 0; i < sourceRow.getLastCellNum(); i++) {
      // Grab a copy of the old/new cell
      Cell oldCell = sourceRow.getCell(i);
      Cell newCell = newRow.createCell(i);

      // If the old cell is null jump to next cell
      if (oldCell == null) {
        newCell = null;
        continue;
      }

      // Copy style from old cell and apply to new cell
      newCell.setCellStyle(oldCell.getCellStyle());

      // If there is a cell comment, copy
      if (oldCell.getCellComment() != null) {
        newCell.setCellComment(oldCell.getCellComment());
      }

      // If there is a cell hyperlink, copy
      if (oldCell.getHyperlink() != null) {
        newCell.setHyperlink(oldCell.getHyperlink());
      }

      // Set the cell data value
      switch (oldCell.getCellType()) {
        case BOOLEAN:
          newCell.setCellValue(oldCell.getBooleanCellValue());
          break;
        case ERROR:
          newCell.setCellErrorValue(oldCell.getErrorCellValue());
          break;
        case FORMULA:
          // The formula text is copied verbatim, and its relative references are not adjusted to
          // the new row.
          newCell.setCellFormula(oldCell.getCellFormula());
          break;
        case NUMERIC:
          newCell.setCellValue(oldCell.getNumericCellValue());
          break;
        case STRING:
          // The rich string keeps the formatting runs inside the text.
          newCell.setCellValue(oldCell.getRichStringCellValue());
          break;
        case BLANK:
        case _NONE:
        default:
          break;
      }

    }
  }

  public boolean isRowEffectivelyEmpty(Row row) {
    if (row == null) {
      return true;
    }

    // Se não tiver células, considera efetivamente vazia
    if (row.getPhysicalNumberOfCells() == 0) {
      return true;
    }

    // Verifica se todas as células são vazias ou contêm apenas espaços
    DataFormatter formatter = new DataFormatter();
    for (Cell cell : row) {
      if (cell != null && cell.getCellType() != CellType.BLANK) {
        // Without an evaluator, DataFormatter returns a formula cell's formula text, so any
        // formula cell makes the row non-empty.
        String cellValue = formatter.formatCellValue(cell);
        if (!cellValue.trim().isEmpty()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Faz uma pré-análise da planilha xlsx para identificar as planiha e colunas
   * que ela possuí. É utilizado um workbook de streaming para obter o
   * comportamento de leitura em formato streaming para ler o arquivo inteiro.
   *
   * @param stream
   * @return
   */
  public PreProcessResult preProcess(InputStream stream) {
    // The cache holds only two rows because the pre-analysis looks at no more than the first two
    // rows of each sheet.
    try (Workbook wb = StreamingReader.builder().rowCacheSize(2) // resumo de todas as planilhas a ser utilizado lidando
                                                              // com memória
                                                              // (padrão: 10)
          .bufferSize(1024) // tamanho do buffer a ser usado ao ler o arquivo .xlsx (padrão: 1024)
          .open(stream)) { // InputStream ou File para ler

      List<KeyValue> planilhas = new ArrayList<>();
      List<KeyValue> planilhasHeader = new ArrayList<>();
      List<String> colunas = new ArrayList<>();
      List<KeyValue> colunasPlanilhas = new ArrayList<>();

      int sheetNbr = wb.getNumberOfSheets();

      for (int idx = 0; idx < sheetNbr; idx++) {
        if (wb.isSheetHidden(idx) || wb.isSheetVeryHidden(idx)) {
          continue;
        }
        Sheet sheet = wb.getSheetAt(idx);
        Iterator<Row> iterator = sheet.rowIterator();
        colunas.clear();

        int currentRowNum = 0;
        List<String> linha1 = new ArrayList<>();
        List<String> linha2 = new ArrayList<>();
        int linha1Data = 0;
        int linha2Data = 0;
        int inicioDados = 1;

        // At most two rows are read per sheet. The iterator skips rows that don't exist, so a
        // sheet with no row 0 may return a later row first, and the loop then stops.
        while (currentRowNum < 2 && iterator.hasNext()) {
          currentRowNum++;

          Row row = iterator.next();
          if (row.getRowNum() == 0) {
            Cell cell;

            // Every column up to the last one gets an entry, null when empty, so list positions
            // match column indexes.
            for (int idxCell = 0; idxCell < row.getLastCellNum(); idxCell++) {
              cell = row.getCell(idxCell);
              if (cell != null) {
                String cellTxt;
                if (cell.getCellType() == CellType.NUMERIC) {
                  cellTxt = Double.valueOf(cell.getNumericCellValue()).toString();
                } else {
                  cellTxt = cell.getStringCellValue();
                }
                if (cellTxt != null && !cellTxt.isEmpty()) {
                  String header = cellTxt.replaceAll("(\r\n)|(\n)", " ").trim();
                  colunas.add(header);
                  if (!header.isEmpty()) {
                    linha1Data += 1;
                  }
                } else {
                  colunas.add(null);
                }

                linha1.add(cellTxt);
              } else {
                colunas.add(null);
                linha1.add(null);
              }
            }
          } else if (row.getRowNum() == 1) {
            Iterator<Cell> cit = row.cellIterator();
            while (cit.hasNext()) {
              Cell cell = cit.next();
              if (cell != null) {
                String cellTxt = getCellString(row, cell.getColumnIndex());
                linha2.add(cellTxt);

                if (cellTxt != null && !cellTxt.isEmpty()) {
                  linha2Data += 1;
                }
              }
            }
            // A different count of filled cells in the second row means it may hold a merged title
            // or sub-headers. If the row touches a merged region, the counts stay different so
            // that the row's labels override the first-row headers below. Otherwise the counts are
            // made equal and the row is ignored.
            if (linha2Data != linha1Data) {
              // possível merge de células o título da planilha está na linha
              int mergedCells = getNumberMergedRegions(sheet, row.getRowNum());
              if (mergedCells > 0) {
                inicioDados = row.getRowNum();
                continue;
              } else {
                linha2Data = linha1Data;
              }
            }
          } else {
            break;
          }
        }

        boolean colunasRodovia = false;
        for (String coluna : linha2) {
          if (coluna != null) {
            // These road-position labels in the second row force it to be used as the header even
            // when the counts agree.
            if (coluna.equalsIgnoreCase("km") ||
                coluna.equalsIgnoreCase("kmInicial") ||
                coluna.equalsIgnoreCase("rodovia") ||
                coluna.equalsIgnoreCase("sentido")) {
              colunasRodovia = true;
              break;
            }
          }
        }
        if (linha2Data != linha1Data || colunasRodovia) {
          // A non-empty second-row label replaces the first-row header at the same list position.
          // Labels past the end of the list are appended.
          for (int idxCell = 0; idxCell < linha2.size(); idxCell++) {
            String cellData = linha2.get(idxCell);
            if (cellData != null && !cellData.isEmpty()) {
              String header = cellData.replaceAll("(\r\n)|(\n)", " ").trim();
              if (!header.isEmpty()) {
                if (colunas.size() < (idxCell + 1)) {
                  colunas.add(header);
                } else {
                  colunas.set(idxCell, header);
                }
              }
            }
          }
        }
        planilhasHeader.add(new KeyValue(sheet.getSheetName(), inicioDados));
        // The value is the zero-based index of the last row, so a sheet with rows 0 to 9 reports
        // 9.
        planilhas.add(new KeyValue(sheet.getSheetName(), sheet.getLastRowNum()));
        // colunas is reused and cleared for every sheet, so toArray takes a snapshot that later
        // sheets cannot change.
        colunasPlanilhas.add(new KeyValue(sheet.getSheetName(), colunas.toArray()));
      }

      // totalPlanilhas includes hidden sheets, while the lists leave them out.
      return new PreProcessResult(planilhas, planilhasHeader, colunasPlanilhas, sheetNbr);
    } catch (IOException ioExc) {
      logger.error("Exc", ioExc);
    }

    return null;
  }

  public int getNumberMergedRegions(Sheet sheet, int row) {
    int count = 0;

    for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
      CellRangeAddress range = sheet.getMergedRegion(i);
      // Every merged region spanning the row is counted, whatever its columns.
      if (range.getFirstRow() <= row && range.getLastRow() >= row) {
        count++;
      }
    }

    return count;
  }

  /**
   * The order of the checks decides the reading. "12.5" gives [12.5], "12,5" is parsed in pt-BR
   * and gives [12.5], "12+300" gives [12.0, 300.0] as km and metres, and "12" gives [12.0]. A dot
   * or comma is checked before "+", so "12.3+400" goes to Double.valueOf and returns null.
   */
  public static Double[] stringToKm(String cellValue) {
    try {
      if (cellValue.indexOf(".") != -1) {
        return new Double[] { Double.valueOf(cellValue) };
      } else if (cellValue.indexOf(",") != -1) {
        // NumberFormat.parse stops at the first character it cannot use, so "1,2+3" yields 1.2 and
        // the "+3" part is dropped.
        return new Double[] { fmtPtBr.parse(cellValue).doubleValue() };
      } else if (cellValue.indexOf("+") != -1) {
        String[] kmMetros = cellValue.split("\\+");
        return new Double[] { Double.valueOf(kmMetros[0]), Double.valueOf(kmMetros[1]) };
      } else {
        return new Double[] { Double.valueOf(cellValue) };
      }
    } catch (NumberFormatException nmfExc) {
      return null;
    } catch (ParseException psExc) {
      return null;
    }
  }

  /**
   * Faz o preenchimento da lista de planilhas
   *
   * @return
   */
  public Map<String, Object> fillPlanilhas(InputStream stream, String pattern) {
    try {
      // The whole workbook is loaded into memory, which allows both .xls and .xlsx, unlike the
      // streaming readers.
      Workbook wb = createWorkbook(new BufferedInputStream(stream));
      List<KeyValue> planilhas = new ArrayList<KeyValue>();

      int sheetNbr = wb.getNumberOfSheets();

      for (int idx = 0; idx < sheetNbr; idx++) {
        if (wb.isSheetHidden(idx) || wb.isSheetVeryHidden(idx)) {
          continue;
        }
        Sheet sheet = wb.getSheetAt(idx);
        if (pattern != null && !pattern.isEmpty()) {
          // The sheet name filter is a case-insensitive substring match, and a null or empty
          // pattern keeps every visible sheet.
          if ((sheet.getSheetName().toLowerCase()).contains(pattern.toLowerCase())) {
            planilhas.add(new KeyValue(sheet.getSheetName(), sheet.getLastRowNum()));
          }
        } else {
          planilhas.add(new KeyValue(sheet.getSheetName(), sheet.getLastRowNum()));
        }
      }

      Map<String, Object> result = new HashMap<String, Object>();

      result.put("planilhas", planilhas);
      // The total counts every sheet, including hidden ones and those filtered out by the pattern.
      result.put("totalPlanilhas", sheetNbr);

      wb.close();

      return result;
    } catch (IOException | InvalidFormatException ifeExc) {
      logger.error("Exc", ifeExc);
    }

    return null;
  }

}
