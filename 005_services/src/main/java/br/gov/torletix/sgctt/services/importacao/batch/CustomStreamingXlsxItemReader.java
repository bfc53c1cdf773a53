package br.gov.torletix.sgctt.services.importacao.batch;

import br.gov.torletix.sgctt.services.importacao.exceptions.SheetImportException;

import java.util.function.Predicate;

import org.springframework.batch.extensions.excel.Sheet;
import org.springframework.batch.extensions.excel.streaming.StreamingXlsxItemReader;

/**
 * ItemReader customizado que expande a funcionalidade do StreamingXlsxItemReader
 * para permitir seleção da planilha a ser lida por um critério (nome ou filtro customizado).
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
     * Localiza e guarda o índice da primeira planilha que corresponde ao critério.
     */
    private void initializeMatchingSheets() {
        if (initialized) {
            return;
        }

        matchedSheetIndex = -1;
        int totalSheets = super.getNumberOfSheets();
        
        if (totalSheets == 0) {
            throw new SheetImportException("Nenhuma planilha disponível no arquivo.");
        }
        
        // Encontra a primeira planilha que corresponde aos critérios
        for (int i = 0; i < totalSheets; i++) {
            Sheet sheet = super.getSheet(i);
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
        return super.getSheet(matchedSheetIndex);
    }

}
