/*
 * Keeps the in-memory state of spreadsheet import jobs and streams their progress to clients as
 * server-sent events. An ImportacaoData is first held under a random key, then moved to a map
 * keyed by job id once attachToJobExecution is called with the batch job id.
 * saveToExecutionContext and fromExecutionContext copy that state to and from a Spring Batch
 * ExecutionContext, storing the header row and the maps as JSON. This lets the state be rebuilt
 * from the job repository when memory has no entry. registerProgressListener opens an emitter for
 * a job, sendProgressUpdate pushes snapshots to every emitter of that job, and shutdownListeners
 * completes them.
 */
package br.gov.torletix.sgctt.services.importacao.manager;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportProgressUpdateDTO;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.ImportacaoBaseDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.explore.JobExplorer;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Component
@Slf4j
@RequiredArgsConstructor
public class ImportDataManager {

    private static final String SSE_EVENT_MESSAGE = "message";
    private static final String SSE_EVENT_FINISHED = "finished";
    /**
     * Every context key shares this prefix, which keeps these entries apart from any other keys in
     * the same execution context.
     */
    private static final String CTX_PREFIX = "IMPORTACAO.";
    private static final String CTX_IMPORTACAO_BASE_ID = CTX_PREFIX + "IMPORTACAO_BASE_ID";
    private static final String CTX_ID_EMPRESA = CTX_PREFIX + "ID_EMPRESA";
    private static final String CTX_ID_USUARIO = CTX_PREFIX + "ID_USUARIO";
    private static final String CTX_TOTAL = CTX_PREFIX + "TOTAL";
    private static final String CTX_PROCESSED = CTX_PREFIX + "PROCESSED";
    private static final String CTX_ERRORS_JSON = CTX_PREFIX + "ERRORS_JSON";
    private static final String CTX_AVISOS_JSON = CTX_PREFIX + "AVISOS_JSON";
    private static final String CTX_FINISHED = CTX_PREFIX + "FINISHED";
    private static final String CTX_INITIALIZED = CTX_PREFIX + "INITIALIZED";
    private static final String CTX_HEADER_ROW_JSON = CTX_PREFIX + "HEADER_ROW_JSON";
    private static final String CTX_COLUMN_INDEX_BY_FIELD_JSON = CTX_PREFIX + "COLUMN_INDEX_BY_FIELD_JSON";
    private static final String CTX_COUNT_NEW = CTX_PREFIX + "COUNT_NEW";
    private static final String CTX_COUNT_UPDATED = CTX_PREFIX + "COUNT_UPDATED";

    /**
     * The anonymous subclass captures the full generic type, so Jackson turns the JSON object keys
     * (always strings in JSON) back into Integer row keys; the same reference is reused for
     * avisos.
     */
    private static final TypeReference<Map<Integer, List<String>>> ERRORS_TYPE =
            new TypeReference<>() { };
    private static final TypeReference<Map<String, Integer>> COLUMN_INDEX_TYPE =
            new TypeReference<>() { };

    /**
     * CopyOnWriteArrayList lets sendProgressUpdate and shutdownListeners iterate over a snapshot
     * while the completion and timeout callbacks remove emitters, without a
     * ConcurrentModificationException.
     */
    private final Map<Long, CopyOnWriteArrayList<SseEmitter>> progressListeners = new ConcurrentHashMap<>();
    private final Map<Long, ImportacaoData> importacaoDataByJobId = new ConcurrentHashMap<>();
    /**
     * Holds data created before the job id exists; an entry leaves this map only through
     * removePendingImportacaoData or attachToJobExecution.
     */
    private final Map<String, ImportacaoData> pendingImportacaoDataByKey = new ConcurrentHashMap<>();

    private final JobExplorer jobExplorer;
    private final UsuarioDAO usuarioDAO;
    private final ObjectMapper objectMapper;
    private final ImportacaoBaseDAO importacaoBaseDAO;

    public ImportacaoData createImportacaoData(Map<String, Object> properties,
                                               @NotNull Integer idEmpresa,
                                               @NotNull Usuario usuario) {
        return new ImportacaoData(properties, idEmpresa, usuario);
    }

    /**
     * The random UUID is the only handle to the pending entry, so the caller must keep it in order
     * to attach or discard the data later.
     */
    public String registerPendingImportacaoData(@NotNull ImportacaoData data) {
        String dataKey = UUID.randomUUID().toString();
        pendingImportacaoDataByKey.put(dataKey, data);
        return dataKey;
    }

    public void removePendingImportacaoData(@NotNull String dataKey) {
        pendingImportacaoDataByKey.remove(dataKey);
    }

    /**
     * remove-then-put moves the entry between maps, so a key can be attached only once; an unknown
     * or already used key makes the call a no-op. A job id already set on the data is kept rather
     * than overwritten.
     */
    public void attachToJobExecution(long jobId, @NotNull String dataKey) {
        ImportacaoData data = pendingImportacaoDataByKey.remove(dataKey);
        if (data == null) {
            return;
        }
        if (data.getJobId() == null) {
            data.setJobId(jobId);
        }
        importacaoDataByJobId.put(jobId, data);
    }

    public ImportacaoData getImportacaoData(long jobId) {
        return importacaoDataByJobId.get(jobId);
    }

    /**
     * The listener list is dropped, but the emitters in it are not completed here.
     */
    public void removeImportacaoData(long jobId) {
        importacaoDataByJobId.remove(jobId);
        progressListeners.remove(jobId);
    }

    /**
     * Null ids are skipped, so fromExecutionContext can use key presence to tell whether a value
     * was set.
     */
    public void saveToExecutionContext(@NotNull ExecutionContext context, @NotNull ImportacaoData data) {
        if (data.getImportacaoBaseId() != null) {
            context.putInt(CTX_IMPORTACAO_BASE_ID, data.getImportacaoBaseId());
        }
        if (data.getIdEmpresa() != null) {
            context.putInt(CTX_ID_EMPRESA, data.getIdEmpresa());
        }
        if (data.getUsuario() != null && data.getUsuario().getId() != null) {
            context.putInt(CTX_ID_USUARIO, data.getUsuario().getId());
        }
        // Booleans are stored as 1 or 0 because fromExecutionContext reads them back with getInt
        // and compares the result with 1.
        context.putInt(CTX_INITIALIZED, data.isInitialized() ? 1 : 0);
        context.putInt(CTX_FINISHED, data.isFinished() ? 1 : 0);
        context.putInt(CTX_TOTAL, data.getTotalItems());
        context.putInt(CTX_PROCESSED, data.getProcessedItems());
        var count = data.getCount();
        if (count != null) {
            context.putInt(CTX_COUNT_NEW, count.itensNovos());
            context.putInt(CTX_COUNT_UPDATED, count.itensAtualizados());
        }

        if (data.getHeaderRow() != null) {
            context.putString(CTX_HEADER_ROW_JSON, toJson(data.getHeaderRow()));
        }

        // A null or empty column map writes no key, so on restore the map keeps whatever the new
        // ImportacaoData holds.
        if (data.getColumnIndexByField() != null && !data.getColumnIndexByField().isEmpty()) {
            context.putString(CTX_COLUMN_INDEX_BY_FIELD_JSON, toJson(data.getColumnIndexByField()));
        }

        // Errors and avisos are written on every save, even when empty, which also makes
        // CTX_ERRORS_JSON enough for fromExecutionContext to recognise saved state.
        context.putString(CTX_ERRORS_JSON, toJson(data.getErrors()));

        context.putString(CTX_AVISOS_JSON, toJson(data.getAvisos()));
    }

    /**
     * Returns null when none of the six listed keys is present, meaning nothing was saved for this
     * job; otherwise it builds fresh data and reloads the ImportacaoBase and Usuario entities
     * through their DAOs.
     */
    public ImportacaoData fromExecutionContext(@NotNull ExecutionContext context,
                                               long jobId) {
        if (!context.containsKey(CTX_IMPORTACAO_BASE_ID)
                && !context.containsKey(CTX_ID_EMPRESA)
                && !context.containsKey(CTX_ID_USUARIO)
                && !context.containsKey(CTX_TOTAL)
                && !context.containsKey(CTX_PROCESSED)
                && !context.containsKey(CTX_ERRORS_JSON)) {
            return null;
        }

        ImportacaoData data = new ImportacaoData(jobId);
        if (context.containsKey(CTX_IMPORTACAO_BASE_ID)) {
            int importacaoBaseId = context.getInt(CTX_IMPORTACAO_BASE_ID);
            ImportacaoBase importacaoBase = importacaoBaseDAO.findById(importacaoBaseId).orElse(null);
            data.setImportacaoBaseId(importacaoBaseId);
            // A missing ImportacaoBase still leaves its id set on the data; only the entity stays
            // unset and a warning is logged.
            if (importacaoBase != null) {
                data.setImportacao(importacaoBase);
            } else {
                log.warn("ImportacaoBase não encontrado com o ID '{}'.", importacaoBaseId);
            }
        }

        if (context.containsKey(CTX_ID_EMPRESA)) {
            data.setIdEmpresa(context.getInt(CTX_ID_EMPRESA));
        }

        if (context.containsKey(CTX_ID_USUARIO)) {
            // If no user matches the stored id, the usuario is explicitly set to null.
            Usuario usuario = usuarioDAO.findById(context.getInt(CTX_ID_USUARIO)).orElse(null);
            data.setUsuario(usuario);
        }

        boolean initialized = context.containsKey(CTX_INITIALIZED) && context.getInt(CTX_INITIALIZED) == 1;
        int total = context.containsKey(CTX_TOTAL) ? context.getInt(CTX_TOTAL) : 0;
        int processed = context.containsKey(CTX_PROCESSED) ? context.getInt(CTX_PROCESSED) : 0;
        // Only an initialized state restores the total. For example, with INITIALIZED=0, TOTAL=50
        // and PROCESSED=10, only processed=10 is applied and the total of 50 is ignored.
        if (initialized) {
            data.initialize(total, processed);
        } else {
            data.setProcessedItems(processed);
        }

        if (context.containsKey(CTX_FINISHED)) {
            data.setFinished(context.getInt(CTX_FINISHED) == 1);
        }

        // A count is rebuilt if either half was saved; the missing half defaults to 0, so a
        // context holding only COUNT_NEW=7 gives (7, 0).
        if (context.containsKey(CTX_COUNT_NEW) || context.containsKey(CTX_COUNT_UPDATED)) {
            int itensNovos = context.containsKey(CTX_COUNT_NEW) ? context.getInt(CTX_COUNT_NEW) : 0;
            int itensAtualizados = context.containsKey(CTX_COUNT_UPDATED) ? context.getInt(CTX_COUNT_UPDATED) : 0;
            data.setCount(new SpreadSheetImporter.ImportacaoContagem(itensNovos, itensAtualizados));
        }

        if (context.containsKey(CTX_HEADER_ROW_JSON)) {
            data.setHeaderRow(fromJson(context.getString(CTX_HEADER_ROW_JSON), String[].class));
        }
        if (context.containsKey(CTX_COLUMN_INDEX_BY_FIELD_JSON)) {
            Map<String, Integer> map = fromJson(context.getString(CTX_COLUMN_INDEX_BY_FIELD_JSON), COLUMN_INDEX_TYPE);
            // The maps are replaced in place with clear then putAll, because they are reached only
            // through their getters.
            data.getColumnIndexByField().clear();
            data.getColumnIndexByField().putAll(map);
        }

        if (context.containsKey(CTX_ERRORS_JSON)) {
            Map<Integer, List<String>> errors = fromJson(context.getString(CTX_ERRORS_JSON), ERRORS_TYPE);
            data.getErrors().clear();
            data.getErrors().putAll(errors);
        }

        if (context.containsKey(CTX_AVISOS_JSON)) {
            Map<Integer, List<String>> avisos = fromJson(context.getString(CTX_AVISOS_JSON), ERRORS_TYPE);
            data.getAvisos().clear();
            data.getAvisos().putAll(avisos);
        }

        return data;
    }

    /**
     * The job must exist and be an importSpreadsheetJob, or IMPORTACAO_JOB_NOT_FOUND is thrown. A
     * stopped job is accepted only within one minute of its end time. For example, a job ending at
     * 10:00:00 is accepted at 10:00:30 and rejected at 10:01:05. A stopped job with no end time is
     * always rejected.
     */
    public SseEmitter registerProgressListener(long jobId) {
        // Job deve existir e estar em execução ou recém-finalizado
        JobExecution je = jobExplorer.getJobExecution(jobId);
        if (je == null) {
            throw new ErrorCodeException(ErrorCode.IMPORTACAO_JOB_NOT_FOUND, "%id%", String.valueOf(jobId));
        }
        String jobName = (je.getJobInstance() != null) ? je.getJobInstance().getJobName() : null;
        if (!"importSpreadsheetJob".equals(jobName)) {
            throw new ErrorCodeException(ErrorCode.IMPORTACAO_JOB_NOT_FOUND, "%id%", String.valueOf(jobId));
        }

        boolean alreadyFinished = false;
        if (!je.isRunning()) {
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime endTime = je.getEndTime();
            Duration threshold = Duration.ofMinutes(1);
            if (endTime == null || now.isAfter(endTime.plus(threshold))) {
                throw new ErrorCodeException(ErrorCode.IMPORTACAO_JOB_NOT_RUNNING, "%id%", String.valueOf(jobId));
            }
            alreadyFinished = true;
        }

        ImportacaoData data = getImportacaoData(jobId);
        if (data == null) {
            // When memory has no entry, the state falls back to the persisted context, and data
            // can still end up null.
            data = fromExecutionContext(je.getExecutionContext(), jobId);
        }

        // A Long.MAX_VALUE timeout means the connection is in practice ended only by completion or
        // a send error, not by the timer.
        SseEmitter emitter = new SseEmitter(Long.MAX_VALUE);

        // Limpar o emitter quando finalizar
        emitter.onCompletion(() -> removeProgressListener(jobId, emitter));
        // Both callbacks detach the emitter from its job's list, so closed connections stop
        // receiving updates.
        emitter.onTimeout(() -> removeProgressListener(jobId, emitter));

        progressListeners
                .computeIfAbsent(jobId, k -> new CopyOnWriteArrayList<>())
                .add(emitter);

        // Envia atualização inicial somente se já inicializado
        if (data != null && data.isInitialized()) {
            // sendProgressUpdate writes to every listener of the job, so listeners already
            // connected get this snapshot again along with the new one.
            sendProgressUpdate(jobId, data);
        }

        if (alreadyFinished) {
            // For a job that has already ended, the new client receives at most one snapshot and
            // is then completed together with every other emitter of the job.
            shutdownListeners(jobId);
        }

        return emitter;
    }

    /**
     * A job with no list, or an emitter not in it, leaves the state unchanged.
     */
    public void removeProgressListener(long jobId, SseEmitter emitter) {
        List<SseEmitter> listeners = progressListeners.get(jobId);
        if (listeners != null) {
            listeners.remove(emitter);
        }
    }

    /**
     * Envia atualização de progresso para todos os listeners registrados do Job
     * Remove listeners que falharam (conexão fechada)
     */
    public void sendProgressUpdate(long jobId, @NotNull ImportacaoData data) {
        // computeIfAbsent leaves an empty list behind for jobs with no listeners, and that entry
        // stays until removeImportacaoData runs.
        List<SseEmitter> listeners = progressListeners.computeIfAbsent(jobId, k -> new CopyOnWriteArrayList<>());
        if (listeners.isEmpty()) {
            return;
        }

        // One DTO instance is built per call and shared by every emitter and by both events.
        ImportProgressUpdateDTO update = new ImportProgressUpdateDTO(
                data.getImportacaoBaseId(),
                data.getTotalItems(),
                data.getProcessedItems(),
                data.getErrors(),
                data.getAvisos(),
                data.isFinished()
        );

        List<SseEmitter> deadEmitters = new ArrayList<>();

        for (SseEmitter emitter : listeners) {
            try {
                // Envia atualização de progresso
                emitter.send(SseEmitter.event()
                        .name(SSE_EVENT_MESSAGE)
                        .data(update));

                // Envia evento "finished" se a importação terminou
                if (data.isFinished()) {
                    emitter.send(SseEmitter.event()
                            .name(SSE_EVENT_FINISHED)
                            .data(update));
                }
            } catch (Exception e) {
                // Conexão fechada ou com erro - remover listener
                deadEmitters.add(emitter);
            }
        }

        // Remover listeners mortos
        listeners.removeAll(deadEmitters);
    }

    /**
     * Desconecta todos os listeners de um Job específico
     */
    public void shutdownListeners(long jobId) {
        // Emitters whose complete() call throws are removed here; those that complete normally
        // stay in the list unless a completion callback removes them.
        List<SseEmitter> listeners = progressListeners.computeIfAbsent(jobId, k -> new CopyOnWriteArrayList<>());
        if (listeners.isEmpty()) {
            return;
        }
        List<SseEmitter> deadEmitters = new ArrayList<>();
        for (SseEmitter emitter : listeners) {
            try {
                emitter.complete();
            } catch (Exception e) {
                deadEmitters.add(emitter);
            }
        }
        listeners.removeAll(deadEmitters);
    }

    /**
     * The checked JsonProcessingException is wrapped in an IllegalArgumentException, so
     * serialization failures reach callers as unchecked exceptions.
     */
    private String toJson(Object value) {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Falha ao serializar dados da importação.", e);
        }
    }

    /**
     * This Class overload covers non-generic targets such as the String[] header row.
     */
    private <T> T fromJson(String value, Class<T> type) {
        try {
            return objectMapper.readValue(value, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Falha ao deserializar dados da importação.", e);
        }
    }

    /**
     * This TypeReference overload is needed for the generic map types, whose element types a Class
     * object cannot carry.
     */
    private <T> T fromJson(String value, TypeReference<T> type) {
        try {
            return objectMapper.readValue(value, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Falha ao deserializar dados da importação.", e);
        }
    }
}
