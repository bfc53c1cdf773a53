package br.gov.torletix.sgctt.services.importacao.importers;

import br.gov.torletix.sgctt.beans.CreateAnexoDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus;
import br.gov.torletix.sgctt.services.importacao.Column;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.PreProcessorRegistry;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.exceptions.SheetImportException;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.HashUtils;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import lombok.Getter;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.core.repository.JobExecutionAlreadyRunningException;
import org.springframework.batch.core.repository.JobInstanceAlreadyCompleteException;
import org.springframework.batch.core.repository.JobRestartException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

/**
 * Classe abstrata base para importação de planilhas.
 * <p>
 * Fornece funcionalidades para mapear colunas, processar planilhas, validar
 * dados e aplicar pré-processadores.
 * <p>
 *
 * @param <T> Tipo do DTO utilizado durante a importação.
 * @param <E> Tipo da entidade persistida no banco de dados.
 */
public abstract class SpreadSheetImporter<T, E> {

    private static final Logger logger = LoggerFactory.getLogger(SpreadSheetImporter.class);

    /**
     * Mapa de colunas registradas, indexadas pelo nome original da coluna.
     */
    private final Map<String, Column> columnsMap = new HashMap<>();

    /**
     * Registro de pré-processadores para campos específicos.
     */
    @Getter
    private final PreProcessorRegistry preProcessorRegistry = new PreProcessorRegistry();

    protected final ImportDataManager dataManager;

    protected final ImportacaoService importacaoService;

    @Getter
    private final Class<T> dtoClass;

    /**
     * Field-injected: an instance built outside the Spring container has these fields null, and
     * processSpreadSheet then fails.
     */
    @Autowired
    private JobLauncher jobLauncher;

    @Autowired
    private Job importSpreadsheetJob;

    /**
     * Construtor da classe SpreadSheetImporter.
     *
     * @param clazz             Classe do DTO utilizado.
     * @param dataManager       Gerenciador de dados da importação.
     * @param importacaoService Serviço de persistência de dados de importação.
     */
    public SpreadSheetImporter(Class<T> clazz, ImportDataManager dataManager, ImportacaoService importacaoService) {
        dtoClass = clazz;
        this.dataManager = dataManager;
        this.importacaoService = importacaoService;
    }

    /**
     * Order matters. The ImportacaoBase is persisted first because its attachment UUID goes into
     * the job parameters. The data is registered before launch so the job can find it through
     * dataKey. Returns the JobExecution id.
     */
    public Long processSpreadSheet(MultipartFile file, String sheetName, Usuario usuario, Map<String, Object> properties, @NotNull Integer idEmpresa) {
        ImportacaoData data = dataManager.createImportacaoData(properties, idEmpresa, usuario);
        ImportacaoBase importacaoBase = importacaoService.createImportacaoBase(
                idEmpresa,
                createImportacao(data, file, usuario),
                getAnexoData(data, file),
                usuario
        );
        data.setImportacao(importacaoBase);
        String dataKey = dataManager.registerPendingImportacaoData(data);
        // The job receives only ids and the key, not the import data itself. importerId is the
        // same value the registry uses for lookup.
        JobParameters jobParameters = new JobParametersBuilder()
                .addString("importerId", getImporterId())
                .addString("anexoUuid", importacaoBase.getAnexoPlanilha().getUuid())
                .addJobParameter("idEmpresa", idEmpresa, Integer.class)
                .addString("sheetName", sheetName == null ? "" : sheetName)
                .addJobParameter("idUsuario", usuario.getId(), Integer.class)
                .addString("dataKey", dataKey)
                .toJobParameters();

        // Only the four launch exceptions remove the pending data before being rethrown unchecked.
        // Other runtime exceptions propagate without that cleanup.
        try {
            JobExecution jobExecution = this.jobLauncher.run(this.importSpreadsheetJob, jobParameters);
            return jobExecution.getId();
        }
        catch (JobExecutionAlreadyRunningException | JobRestartException | JobInstanceAlreadyCompleteException
               | JobParametersInvalidException e) {
            dataManager.removePendingImportacaoData(dataKey);
            throw new RuntimeException(e);
        }
    }


    /**
     * Conta o número de itens a serem importados e atualizados.
     *
     * @param entities Lista de entidades a serem persistidas.
     * @return Contagem de itens novos e atualizados.
     */
    public ImportacaoContagem countImportacaoItems(@NotNull List<E> entities, @NotNull ImportacaoData data) {
        // By default every entity counts as new, e.g. 10 entities give (10, 0). Override this to
        // report updates.
        return new ImportacaoContagem(entities.size(), 0);
    }

    /**
     * Registra uma coluna na planilha com alias adicionais.
     *
     * @param columnName  Nome da coluna.
     * @param aliases     Lista de aliases para a coluna.
     * @param mappedField Campo mapeado para a coluna.
     * @param required    Indica se a coluna é obrigatória.
     * @param maxLength   Tamanho máximo permitido para os valores da coluna.
     */
    protected void registerColumn(@NotNull String columnName, @NotNull List<String> aliases, @NotNull String mappedField, @NotNull boolean required, @NotNull int maxLength) {
        // The map key is the raw columnName while the Column holds the normalized name.
        // unregisterColumn must therefore use the raw name, and registering the same raw name
        // again replaces the column.
        Column column = new Column(
                RegExpUtil.normalize(columnName),
                aliases.stream().map(RegExpUtil::normalize).toList(),
                required,
                maxLength,
                mappedField
        );
        columnsMap.put(columnName, column);
    }

    /**
     * Registra uma coluna na planilha com campos padrão.
     *
     * @param columnName  Nome da coluna.
     * @param mappedField Campo mapeado para a coluna.
     * @param required    Indica se a coluna é obrigatória.
     * @param maxLength   Tamanho máximo permitido para os valores da coluna.
     */
    protected void registerColumn(@NotNull String columnName, @NotNull String mappedField, @NotNull boolean required, @NotNull int maxLength) {
        Column column = new Column(
                RegExpUtil.normalize(columnName),
                Collections.emptyList(),
                required,
                maxLength,
                mappedField
        );
        columnsMap.put(columnName, column);
    }

    /**
     * Registra uma coluna na planilha com aliases adicionais. Quando isRegex
     * é verdadeiro, os aliases não são normalizados e são tratados como regex.
     *
     * @param columnName    Nome da coluna.
     * @param aliases       Lista de aliases para a coluna.
     * @param mappedField   Campo mapeado para a coluna.
     * @param required      Indica se a coluna é obrigatória.
     * @param maxLength     Tamanho máximo permitido para os valores da coluna.
     * @param isRegex       Flag para indicar que aliases contém regexes.
     */
    protected void registerColumn(@NotNull String columnName, @NotNull List<String> aliases, @NotNull String mappedField, @NotNull boolean required, @NotNull int maxLength, @NotNull boolean isRegex) {
        String normalizedName = RegExpUtil.normalize(columnName);
        // Regex aliases are kept verbatim so the pattern is not passed through normalize. The
        // column name itself is always normalized.
        List<String> normalizedAliases = isRegex ? aliases : aliases.stream().map(RegExpUtil::normalize).toList();

        Column column = new Column(
                normalizedName,
                normalizedAliases,
                required,
                maxLength,
                mappedField,
                isRegex
        );
        columnsMap.put(columnName, column);
    }

    /**
     * Registra uma coluna na planilha sem aliases, informando se ela é
     * tratada como regex.
     *
     * @param columnName    Nome da coluna.
     * @param mappedField   Campo mapeado para a coluna.
     * @param required      Indica se a coluna é obrigatória.
     * @param maxLength     Tamanho máximo permitido para os valores da coluna.
     * @param isRegex       Flag para indicar que a coluna usa regex.
     */
    protected void registerColumn(@NotNull String columnName, @NotNull String mappedField, @NotNull boolean required, @NotNull int maxLength, @NotNull boolean isRegex) {
        // The name is normalized even when isRegex is true.
        String normalizedName = RegExpUtil.normalize(columnName);

        Column column = new Column(
                normalizedName,
                Collections.emptyList(),
                required,
                maxLength,
                mappedField,
                isRegex
        );
        columnsMap.put(columnName, column);
    }

    /**
     * Remove uma coluna registrada anteriormente.
     *
     * @param columnName Nome da coluna.
     */
    protected void unregisterColumn(@NotNull String columnName) {
        columnsMap.remove(columnName);
    }

    /**
     * Carrega uma planilha com base em um critério de filtragem.
     *
     * @param file          Arquivo Excel.
     * @param sheetSelector Predicado para selecionar a planilha.
     * @return A planilha selecionada.
     */
    private Sheet loadSpreadSheet(MultipartFile file, Predicate<Sheet> sheetSelector) {
        try (Workbook workbook = WorkbookFactory.create(file.getInputStream())) {
            if (workbook == null) {
                throw new SheetImportException("Nenhuma planilha carregada.");
            }

            return findSheet(sheetSelector, workbook);
        }
        catch (Exception e) {
            throw new SheetImportException("Erro ao carregar planilha: " + e.getMessage(), e);
        }
    }

    @NotNull
    private Sheet findSheet(Predicate<Sheet> sheetSelector, Workbook workbook) {
        if (workbook.getNumberOfSheets() == 0) {
            throw new SheetImportException("Nenhuma planilha disponível no arquivo.");
        }

        // Sheets are tested in workbook order and the first match wins.
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            Sheet sheet = workbook.getSheetAt(i);
            if (sheetSelector.test(sheet)) {
                return sheet;
            }
        }

        throw new SheetImportException("Nenhuma planilha corresponde ao critério de seleção.");
    }

    @NotNull
    private Sheet findSheet(String sheetName, Workbook workbook) {
        // A null or empty name selects the first sheet.
        if (sheetName == null || sheetName.isEmpty()) {
            return findSheet(sheet -> true, workbook);
        }

        return findSheet(sheet -> sheetName.equals(sheet.getSheetName()), workbook);
    }

    /**
     * Obtém o ID do importador.
     *
     * @return ID do importador.
     */
    @NotNull
    public String getImporterId() {
        // The registry keys importers by this value. Two importers with the same simple name in
        // different packages collide. If the bean is a class-based proxy, getClass() returns the
        // proxy subclass and the id changes with it.
        return this.getClass().getSimpleName();
    }

    protected abstract String getTableName();

    /**
     * Obtém os dados do arquivo de anexo para a importação.
     *
     * @param data Dados da importação.
     * @param file Arquivo da planilha.
     * @return Dados do arquivo de anexo.
     */
    protected abstract CreateAnexoDTO getAnexoData(ImportacaoData data, MultipartFile file);

    /**
     * The record starts PENDENTE with zero counts. The checksum is computed from the uploaded
     * file's content.
     */
    protected ImportacaoBase createImportacao(ImportacaoData data, MultipartFile file, Usuario usuario) {
        ImportacaoBase importacao = new ImportacaoBase();
        importacao.setIdResponsavel(usuario.getId());
        importacao.setDatHorImportacao(LocalDateTime.now());
        importacao.setStatus(TipoImportacaoStatus.PENDENTE);
        importacao.setItensNovos(0);
        importacao.setItensAtualizados(0);
        importacao.setChecksum(HashUtils.calculateCRC(file));
        return importacao;
    }

    /**
     * Sinaliza o início da importação de novos dados.
     *
     * @param dtos    Lista de DTOs a serem importados.
     * @param usuario Usuário responsável pela importação.
     * @param data    Dados da importação.
     */
    public abstract void preload(@NotNull List<T> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data);

    /**
     * Valida uma linha da planilha. Caso erros ocorram, adiciona-os ao
     * {@link ValidationContext}.
     *
     * @param dto     DTO a ser validado.
     * @param usuario Usuário responsável pela importação.
     * @param context Contexto de validação.
     * @param data    Dados da importação.
     */
    public abstract void validate(@NotNull T dto, @NotNull Usuario usuario, @NotNull ValidationContext context, @NotNull ImportacaoData data);

    /**
     * Converte o DTO de uma linha em uma entidade de database, para persistência.
     *
     * @param dto     DTO a ser convertido.
     * @param usuario Usuário responsável pela importação.
     * @param data    Dados da importação.
     * @param rowInfo Informações da linha a ser convertida.
     * @return Entidade de database.
     */
    public abstract E toEntity(@NotNull T dto, @NotNull Usuario usuario, @NotNull ImportacaoData data, @NotNull RowInfo<T> rowInfo);

    /**
     * Persiste as entidades convertidas a partir dos DTOs registrados.
     *
     * @param entities Lista de entidades a serem persistidas.
     */
    public abstract void saveEntities(List<E> entities, ImportacaoData data, Usuario usuario);

    /**
     * Registra um pré-processador para aplicar em todas as linhas
     *
     * @param consumer Função para pré-processar um valor de linha qualquer.
     */
    protected void addCellPreProcessor(Function<Object, Object> consumer) {
        // Applies to every field, unlike the overload that takes a mappedField.
        preProcessorRegistry.addCellPreProcessor(consumer);
    }

    /**
     * Registra um pré-processador para um campo específico.
     *
     * @param mappedField Nome do campo.
     * @param consumer    Função para pré-processar o valor.
     */
    protected void addCellPreProcessor(@NotNull String mappedField, @NotNull Function<Object, Object> consumer) {
        preProcessorRegistry.addCellPreProcessor(mappedField, consumer);
    }

    /**
     * Desabilita um pré-processador para um campo específico.
     *
     * @param preProcessorId ID do pré-processador.
     * @param mappedFields   Lista de campos para desabilitar.
     */
    protected void disablePreProcessorForField(@NotNull String preProcessorId, @NotNull String... mappedFields) {
        preProcessorRegistry.disablePreProcessorForField(preProcessorId, mappedFields);
    }

    /**
     * Desabilita um pré-processador para campos de tipos específicos.
     *
     * @param preProcessorId ID do pré-processador.
     * @param types          Tipos a serem desabilitados.
     */
    protected final void disablePreProcessorForType(@NotNull String preProcessorId, @NotNull Class<?>... types) {
        preProcessorRegistry.disablePreProcessorForType(preProcessorId, types);
    }

    /**
     * Obtém as colunas registradas.
     *
     * @return Coleção de colunas registradas.
     */
    public Collection<Column> getRegisteredColumns() {
        // A read-only view of the live map: later register or unregister calls show through it,
        // and the iteration order is HashMap order, not registration order.
        return Collections.unmodifiableCollection(columnsMap.values());
    }

    /**
     * Record para representar contagens de importação.
     *
     * @param itensNovos       Quantidade de novos itens.
     * @param itensAtualizados Quantidade de itens atualizados.
     */
    public record ImportacaoContagem(int itensNovos, int itensAtualizados) implements Serializable {}
}
