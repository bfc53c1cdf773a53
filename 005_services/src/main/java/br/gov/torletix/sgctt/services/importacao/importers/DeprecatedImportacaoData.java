package br.gov.torletix.sgctt.services.importacao.importers;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportProgressUpdateDTO;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Serializable, but Java deserialization leaves every transient field null (field initializers do
 * not run again), so listeners, counters, rows and the import entity only exist in the instance
 * that created them.
 */
@Deprecated(forRemoval = true)
@NoArgsConstructor
@Getter
public class DeprecatedImportacaoData implements Serializable {
    /**
     * Logger para a classe DeprecatedImportacaoData.
     */
    @JsonIgnore
    public static final Logger LOGGER = LoggerFactory.getLogger(DeprecatedImportacaoData.class);

    /**
     * ID do job (se estiver usando processamento assíncrono).
     */
    @Setter
    private Long jobId;

    /**
     * Entidade de importação associada a este processo.
     */
    @Setter
    @JsonIgnore
    private transient ImportacaoBase importacao;

    /**
     * ID da empresa associada à importação.
     */
    @Setter
    private Integer idEmpresa;

    /**
     * Lista de emissores de eventos para rastrear o progresso da operação de
     * importação.
     */
    @JsonIgnore
    private final transient List<SseEmitter> progressListeners = new CopyOnWriteArrayList<>();

    /**
     * Propriedades genéricas para armazenar dados específicos da importação.
     */
    private final Map<String, Object> properties = new HashMap<>();

    /**
     * Mapeia o nome do campo mapeado para o índice da coluna na planilha
     */
    private final Map<String, Integer> columnIndexByField = new HashMap<>();

    /**
     * Total de itens a serem processados.
     */
    @JsonIgnore
    private final transient AtomicInteger totalItems = new AtomicInteger(0);

    /**
     * Número de itens já processados.
     */
    @JsonIgnore
    private final transient AtomicInteger processedItems = new AtomicInteger(0);

    /**
     * Mapa de erros encontrados durante a importação (linha -> mensagens de
     * erro).
     */
    private final Map<Integer, List<String>> errors = new ConcurrentHashMap<>();

    /**
     * Indica se a importação foi inicializada.
     */
    @Setter
    private boolean initialized = false;

    /**
     * Indica se a importação foi finalizada.
     */
    @Setter
    private boolean finished = false;

    /**
     * Momento em que a tarefa de importação foi criada.
     */
    @Setter
    private LocalDateTime creationTime = LocalDateTime.now();

    /**
     * Armazena a linha de cabeçalho da planilha de importação para referência
     */
    @Setter
    private String[] headerRow;

    /**
     * Lista de DTOs a serem processados.
     */
    @JsonIgnore
    private final transient List<RowInfo<?>> dtos = new CopyOnWriteArrayList<>();

    /**
     * Usuário responsável pela importação.
     */
    @Setter
    private Usuario usuario;

    /**
     * Contagem de itens importados na importação atual.
     */
    @Setter
    private SpreadSheetImporter.ImportacaoContagem count = new SpreadSheetImporter.ImportacaoContagem(0, 0);

    /**
     * Construtor a partir do ID do job.
     *
     * @param jobId ID do job.
     */
    public DeprecatedImportacaoData(Long jobId) {
        this.jobId = jobId;
    }

    /**
     * Construtor com as propriedades da importação.
     *
     * @param properties Propriedades iniciais da importação.
     * @param idEmpresa  ID da empresa associada à tarefa.
     * @param usuario    Usuário responsável pela tarefa.
     */
    public DeprecatedImportacaoData(Map<String, Object> properties, @NotNull Integer idEmpresa, Usuario usuario) {
        // Copies the entries rather than keeping the caller's map, so later changes on either side
        // are not shared; a null map throws NullPointerException.
        this.properties.putAll(properties);
        this.idEmpresa = idEmpresa;
        this.usuario = usuario;
    }

    /**
     * Construtor para dados de importação que possuem apenas um
     * identificador e o estado de progresso.
     *
     * @param jobId       Identificador do job associado à importação.
     * @param initialized Indica se a importação já foi iniciada.
     * @param finished    Indica se a importação foi concluída.
     */
    public DeprecatedImportacaoData(Long jobId, boolean initialized, boolean finished) {
        this.jobId = jobId;
        this.initialized = initialized;
        this.finished = finished;
        this.creationTime = LocalDateTime.now();
    }

    /**
     * Inicializa o progresso da importação.
     *
     * @param totalItems    total de itens a serem processados
     * @param processedItems número de itens já processados
     */
    public void initialize(int totalItems, int processedItems) {
        // Until this sets initialized, sendProgressUpdate, shutdownListeners and finish all do
        // nothing.
        this.totalItems.set(totalItems);
        this.processedItems.set(processedItems);
        this.initialized = true;
    }

    /**
     * Obtém o total de itens a serem processados.
     *
     * @return total de itens a serem processados
     */
    public int getTotalItems() {
        return totalItems.get();
    }

    /**
     * Obtém o número de itens já processados.
     *
     * @return número de itens já processados
     */
    public int getProcessedItems() {
        return processedItems.get();
    }

    /**
     * Incrementa a contagem de itens importados.
     *
     * @param count contagem a ser incrementada
     * @return nova contagem de itens importados
     */
    public SpreadSheetImporter.ImportacaoContagem incrementCount(SpreadSheetImporter.ImportacaoContagem count) {
        // Replaces the immutable record instead of mutating it, e.g. current (3, 1) plus (2, 4)
        // gives (5, 5). The read and the write are separate steps, so concurrent callers must be
        // serialized by the caller.
        SpreadSheetImporter.ImportacaoContagem currentCount = this.count;
        this.count = new SpreadSheetImporter.ImportacaoContagem(currentCount.itensNovos() + count.itensNovos(), currentCount.itensAtualizados() + count.itensAtualizados());
        return this.count;
    }

    /**
     * Atualiza o número de itens processados.
     *
     * @param processedItems novo número de itens já processados
     */
    public void setProcessedItems(int processedItems) {
        this.processedItems.set(processedItems);
    }

    /**
     * Adiciona um erro ao mapa de erros na linha especificada.
     *
     * @param rowNumber linha onde o erro ocorreu
     * @param error     mensagem de erro
     */
    public void addError(Integer rowNumber, String error) {
        // The errors map is a ConcurrentHashMap, so a null rowNumber throws NullPointerException.
        // A row's list is created on the first error for that row.
        List<String> errors = this.errors
            .computeIfAbsent(rowNumber, row -> new CopyOnWriteArrayList<>());
        // The same message is recorded only once per row. The same text on different rows is still
        // kept separately.
        if (errors.contains(error)) {
            return;
        }
        errors.add(error);
        LOGGER.info("(Linha {}) Erro adicionado: {}", rowNumber, error);
    }

    /**
     * Adiciona um emissor de eventos à lista de emissores de progresso e
     * remove-o ao encerrar.
     *
     * @return instância de {@link SseEmitter} criada
     */
    public SseEmitter registerProgressListener() {
        // A Long.MAX_VALUE timeout means the emitter effectively never times out. It leaves the
        // list on completion, on timeout, or when a later send to it fails.
        SseEmitter emitter = new SseEmitter(Long.MAX_VALUE);
        emitter.onCompletion(() -> removeProgressListener(emitter));
        emitter.onTimeout(() -> removeProgressListener(emitter));
        progressListeners.add(emitter);
        // A job that finished while this listener was being added has already completed the
        // listeners it saw, so this one is completed here instead of staying open.
        if (finished) {
            emitter.complete();
        }
        return emitter;
    }

    /**
     * Remove um emissor de eventos da lista de emissores de progresso.
     *
     * @param emitter emissor a ser removido
     */
    public void removeProgressListener(SseEmitter emitter) {
        progressListeners.remove(emitter);
    }

    /**
     * Envia uma atualização de progresso para todos os emissores de eventos
     * registrados.
     */
    public void sendProgressUpdate() {
        // Without listeners there is nobody to notify, and before initialize the counters are not
        // meaningful.
        if (!initialized || progressListeners.isEmpty()) {
            return;
        }

        // Failing emitters are removed in one batch after the loop. The CopyOnWriteArrayList
        // iterator walks a snapshot, so adding or removing listeners during the loop does not
        // affect it.
        List<SseEmitter> deadEmitters = new ArrayList<>();
        for (SseEmitter emitter : progressListeners) {
            try {
                // Each listener gets a new DTO with the counters as read at that moment, so
                // listeners can see different values if processing advances between sends.
                emitter.send(
                    SseEmitter
                        .event()
                        .name("message")
                        .data(new ImportProgressUpdateDTO(getTotalItems(), getProcessedItems(), errors, finished))
                );
            }
            catch (Exception e) {
                // Any exception, not only an I/O failure, marks the emitter as dead.
                deadEmitters.add(emitter);
            }
        }

        // Remover emitters "mortos"
        progressListeners.removeAll(deadEmitters);
    }

    /**
     * Encerra todos os emissores registrados.
     */
    public void shutdownListeners() {
        if (!initialized || progressListeners.isEmpty()) {
            return;
        }

        List<SseEmitter> deadEmitters = new ArrayList<>();
        for (SseEmitter emitter : progressListeners) {
            try {
                // Emitters that complete normally stay in the list until the onCompletion callback
                // from registerProgressListener removes them. Only those whose complete() throws
                // are dropped here.
                emitter.complete();
            }
            catch (Exception e) {
                deadEmitters.add(emitter);
            }
        }
        progressListeners.removeAll(deadEmitters);
    }

    /**
     * Marca a importação como finalizada, envia a última atualização de
     * progresso e encerra os emissores.
     */
    public void finish() {
        // Makes finish idempotent and a no-op before initialize, so the final update and the
        // shutdown happen at most once.
        if (!initialized || finished) {
            return;
        }

        // Must be set before sendProgressUpdate so the last event carries finished = true. The
        // listeners are closed only after that event is sent.
        this.finished = true;

        this.sendProgressUpdate();
        this.shutdownListeners();
    }

    /**
     * Obtém o valor de uma propriedade da importação.
     *
     * @param key nome da propriedade
     * @param <T> tipo do valor da propriedade
     * @return valor da propriedade
     */
    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key) {
        // The cast is unchecked. A wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        Object value = properties.get(key);
        if (value == null) {
            return null;
        }
        return (T) value;
    }

    /**
     * Atualiza o valor de uma propriedade da importação.
     *
     * @param key   nome da propriedade
     * @param value novo valor da propriedade
     * @param <T>   tipo do valor da propriedade
     */
    public <T> void setProperty(String key, T value) {
        // properties is a plain HashMap: null keys and values are accepted, and concurrent writers
        // are not supported.
        properties.put(key, value);
    }

    /**
     * Remove uma propriedade da importação.
     *
     * @param key nome da propriedade
     */
    public void deleteProperty(String key) {
        properties.remove(key);
    }

    /**
     * A later call for the same field replaces the earlier index.
     */
    public void setColumnIndex(String mappedField, int index) {
        columnIndexByField.put(mappedField, index);
    }

    public Integer getColumnIndex(String mappedField) {
        return columnIndexByField.get(mappedField);
    }

    /**
     * Returns the live map, so changes made through it affect getColumnIndex.
     */
    public Map<String, Integer> getColumnIndexByField() {
        return columnIndexByField;
    }
}
