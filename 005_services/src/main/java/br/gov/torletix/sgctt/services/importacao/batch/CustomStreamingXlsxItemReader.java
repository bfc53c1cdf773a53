package br.gov.torletix.sgctt.services.importacao.batch;

import br.gov.torletix.sgctt.services.importacao.exceptions.SheetImportException;

import com.github.pjfanning.xlsx.StreamingReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.batch.extensions.excel.Sheet;
import org.springframework.batch.extensions.excel.streaming.StreamingXlsxItemReader;
import org.springframework.core.io.Resource;

/**
 * ItemReader customizado que expande a funcionalidade do StreamingXlsxItemReader
 * para permitir seleção da planilha a ser lida por um critério (nome ou filtro customizado) e a
 * formatação das células por um DataFormatter no locale do usuário, ajustável por um customizador.
 *
 * @param <T> tipo do item a ser lido
 */
public class CustomStreamingXlsxItemReader<T> extends StreamingXlsxItemReader<T> {

    private final Predicate<Sheet> sheetSelector;
    /**
     * Holds -1 until a match is found. Callers only see it after initialization succeeds.
     */
    private Integer matchedSheetIndex;
    private boolean initialized = false;
    private Locale userLocale;
    private Consumer<DataFormatter> dataFormatterCustomizer;
    private Workbook workbook;
    private final List<Sheet> formattedSheets = new ArrayList<>();
    
    /**
     * Construtor padrão.
     *
     * @param sheetSelector função de seleção da planilha; se nula, aceita qualquer planilha
     */
    public CustomStreamingXlsxItemReader(Predicate<Sheet> sheetSelector) {
        this.sheetSelector = sheetSelector != null ? sheetSelector : s -> true;
    }

    /**
     * Constrói um reader para uma planilha específica por nome.
     *
     * @param sheetName nome da planilha a ser lida
     * @return nova instância do reader
     */
    public static <T> CustomStreamingXlsxItemReader<T> fromSheetName(String sheetName) {
        // A null or empty name selects the first sheet. Otherwise the name must match exactly,
        // including case.
        return new CustomStreamingXlsxItemReader<>(
                (sheetName == null) || sheetName.isEmpty() ? s -> true : s -> sheetName.equals(s.getName())
        );
    }
    
    /**
     * Locale do DataFormatter que converte as células em texto (datas, números).
     */
    public void setUserLocale(Locale userLocale) {
        this.userLocale = userLocale;
    }

    /**
     * Ajuste aplicado ao DataFormatter depois de criado, por exemplo formatos de data próprios.
     */
    public void setDataFormatterCustomizer(Consumer<DataFormatter> dataFormatterCustomizer) {
        this.dataFormatterCustomizer = dataFormatterCustomizer;
    }

    /**
     * A leitura da classe base formata as células com um DataFormatter padrão, sem locale. As
     * planilhas lidas aqui são abertas de novo em streaming e formatadas com o DataFormatter
     * configurado.
     */
    @Override
    protected void openExcelFile(Resource resource, String password) throws Exception {
        super.openExcelFile(resource, password);
        DataFormatter formatter = userLocale != null ? new DataFormatter(userLocale) : new DataFormatter();
        // Formula cells give their cached result, as in the base reader.
        formatter.setUseCachedValuesForFormulaCells(true);
        if (dataFormatterCustomizer != null) {
            dataFormatterCustomizer.accept(formatter);
        }
        StreamingReader.Builder builder = StreamingReader.builder().password(password);
        workbook = resource.isFile() ? builder.open(resource.getFile()) : builder.open(resource.getInputStream());
        for (org.apache.poi.ss.usermodel.Sheet sheet : workbook) {
            formattedSheets.add(new FormattedSheet(sheet, formatter));
        }
    }

    @Override
    protected void doClose() throws Exception {
        formattedSheets.clear();
        initialized = false;
        if (workbook != null) {
            workbook.close();
            workbook = null;
        }
        super.doClose();
    }

    /**
     * Localiza e guarda o índice da primeira planilha que corresponde ao critério.
     */
    private void initializeMatchingSheets() {
        if (initialized) {
            return;
        }

        matchedSheetIndex = -1;
        int totalSheets = formattedSheets.size();
        
        if (totalSheets == 0) {
            throw new SheetImportException("Nenhuma planilha disponível no arquivo.");
        }
        
        // Encontra a primeira planilha que corresponde aos critérios
        for (int i = 0; i < totalSheets; i++) {
            Sheet sheet = formattedSheets.get(i);
            if (sheetSelector.test(sheet)) {
                matchedSheetIndex = i;
                break;
            }
        }
        
        if (matchedSheetIndex == -1) {
            throw new SheetImportException("Nenhuma planilha corresponde ao critério de seleção.");
        }
        
        // Set only after a match is found, so a failed lookup throws again on every later call.
        initialized = true;
    }
    
    /**
     * Sobrescreve para retornar 1, pois apenas uma planilha é selecionada.
     */
    @Override
    public int getNumberOfSheets() {
        initializeMatchingSheets();
        // The base reader then only visits index 0, which getSheet redirects to the matched sheet.
        return 1; // Como selecionamos apenas 1 planilha, retorna sempre 1
    }
    
    /**
     * Sobrescreve para retornar a planilha selecionada.
     * Qualquer índice solicitado retorna a planilha que corresponde aos critérios.
     */
    @Override
    public Sheet getSheet(int sheet) {
        initializeMatchingSheets();
        // The requested index is ignored.
        return formattedSheets.get(matchedSheetIndex);
    }

    /**
     * Planilha lida em streaming; cada linha vira um array de textos formatados, com null nas
     * células ausentes. Como na classe base, as linhas só podem ser percorridas uma vez, e
     * getRow devolve a próxima linha, qualquer que seja o índice pedido.
     */
    private static final class FormattedSheet implements Sheet {

        private final org.apache.poi.ss.usermodel.Sheet sheet;
        private final DataFormatter formatter;
        private Iterator<Row> rows;

        private FormattedSheet(org.apache.poi.ss.usermodel.Sheet sheet, DataFormatter formatter) {
            this.sheet = sheet;
            this.formatter = formatter;
        }

        private Iterator<Row> rows() {
            if (rows == null) {
                rows = sheet.rowIterator();
            }
            return rows;
        }

        @Override
        public int getNumberOfRows() {
            return sheet.getLastRowNum() + 1;
        }

        @Override
        public String getName() {
            return sheet.getSheetName();
        }

        @Override
        public String[] getRow(int rowNumber) {
            return rows().hasNext() ? toValues(rows().next()) : null;
        }

        @Override
        public Iterator<String[]> iterator() {
            Iterator<Row> it = rows();
            return new Iterator<>() {
                @Override
                public boolean hasNext() {
                    return it.hasNext();
                }

                @Override
                public String[] next() {
                    return toValues(it.next());
                }
            };
        }

        private String[] toValues(Row row) {
            String[] values = new String[Math.max(row.getLastCellNum(), 0)];
            for (Cell cell : row) {
                values[cell.getColumnIndex()] = formatter.formatCellValue(cell);
            }
            return values;
        }
    }
}
