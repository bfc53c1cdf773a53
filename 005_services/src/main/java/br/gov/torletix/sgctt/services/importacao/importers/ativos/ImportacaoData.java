/*
 * Holds the state of one spreadsheet import job: its ids, company and user, free-form properties,
 * the header row and field-to-column mapping, progress counters, running new/updated totals, and
 * error and warning messages keyed by row. The counters are atomic, and the message maps and row
 * DTO list are concurrent collections, so several threads can update them. The import entity,
 * counters, row DTOs and pending entities are transient and JSON-ignored. A serialized copy
 * therefore keeps only the ids, properties, mapping, messages, flags, header and totals. Callers
 * set the counters through initialize, which also raises the initialized flag.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;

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

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
public class ImportacaoData implements Serializable {

    @JsonIgnore
    public static final Logger LOGGER = LoggerFactory.getLogger(ImportacaoData.class);

    @Getter
    @Setter
    Long jobId;

    @JsonIgnore
    @Getter
    transient ImportacaoBase importacao;

    @Getter
    @Setter
    Integer importacaoBaseId;

    @Getter
    @Setter
    Integer idEmpresa;

    @Getter
    final Map<String, Object> properties = new HashMap<>();

    @Getter
    final Map<String, Integer> columnIndexByField = new HashMap<>();

    @JsonIgnore
    final transient AtomicInteger totalItems = new AtomicInteger(0);

    @JsonIgnore
    final transient AtomicInteger processedItems = new AtomicInteger(0);

    @Getter
    final Map<Integer, List<String>> errors = new ConcurrentHashMap<>();

    @Getter
    final Map<Integer, List<String>> avisos = new ConcurrentHashMap<>();

    @Getter
    @Setter
    boolean initialized = false;

    @Getter
    @Setter
    boolean finished = false;

    @Getter
    @Setter
    LocalDateTime creationTime = LocalDateTime.now();

    @Getter
    @Setter
    String[] headerRow;

    @Getter
    @JsonIgnore
    final transient List<RowInfo<?>> dtos = new CopyOnWriteArrayList<>();

    @Getter
    @JsonIgnore
    final transient List<Object> entitiesToPersist = new ArrayList<>();

    @Getter
    @Setter
    Usuario usuario;

    @Getter
    @Setter
    SpreadSheetImporter.ImportacaoContagem count = new SpreadSheetImporter.ImportacaoContagem(0, 0);

    /**
     * Leaves properties empty and idEmpresa and usuario null.
     */
    public ImportacaoData(Long jobId){
        this.jobId = jobId;
    }

    public ImportacaoData(Map<String, Object> properties, @NotNull Integer idEmpresa, Usuario usuario){
        getProperties().putAll(properties);
        this.idEmpresa = idEmpresa;
        this.usuario = usuario;
    }

    /**
     * Overwrites both counters and marks the job initialized; finished is left unchanged.
     */
    public void initialize(int totalItems, int processedItems) {
        this.totalItems.set(totalItems);
        this.processedItems.set(processedItems);
        this.initialized = true;
    }

    public int getTotalItems() {
        return totalItems.get();
    }

    public int getProcessedItems(){
        return processedItems.get();
    }

    /**
     * Builds a new record holding the sums rather than changing the old one, e.g. current (3 new,
     * 1 updated) plus (2, 0) gives (5, 1), which is stored and returned.
     */
    public SpreadSheetImporter.ImportacaoContagem incrementCount(SpreadSheetImporter.ImportacaoContagem count) {
        SpreadSheetImporter.ImportacaoContagem currentCount = this.count;
        this.count = new SpreadSheetImporter.ImportacaoContagem(
                currentCount.itensNovos() + count.itensNovos(),
                currentCount.itensAtualizados() + count.itensAtualizados()
        );

        return this.count;
    }

    public void setImportacao(ImportacaoBase importacao){
        this.importacao = importacao;

        // Keeps the id in step with the entity, and null clears both; because the entity is
        // transient, this id is what survives serialization.
        this.importacaoBaseId = importacao != null ? importacao.getId() : null;
    }

    public void setProcessedItems(int processedItems) {
        this.processedItems.set(processedItems);
    }

    /**
     * Identical messages on the same row are stored once; a null row number fails because
     * ConcurrentHashMap rejects null keys.
     */
    public void addError(Integer rowNumber, String error) {

        var errors = this.errors.computeIfAbsent(rowNumber, row -> new CopyOnWriteArrayList<>());

        if (errors.contains(error)){
            return;
        }

        errors.add(error);

        LOGGER.info("(Linha {}) Erro adicionado: {}", rowNumber, error);

    }

    /**
     * Same per-row deduplication as addError, but nothing is logged.
     */
    public void addAviso(Integer rowNumber, String aviso) {
        var avisos = this.avisos.computeIfAbsent(rowNumber, row -> new CopyOnWriteArrayList<>());

        if (avisos.contains(aviso)){
            return;
        }

        avisos.add(aviso);
    }

    public <T> T getProperty(String key) {
        Object value = properties.get(key);

        if (value == null) {
            return null;
        }

        // Unchecked cast: a wrong T surfaces as a ClassCastException where the caller assigns the
        // result, not here.
        return (T) value;
    }

    public <T> void setProperty(String key, T value) {
        properties.put(key, value);
    }

    public void deleteProperty(String key) {
        properties.remove(key);
    }

    public void setColumnIndex(String mappedField, int index) {
        // A second call for the same field replaces its earlier index.
        columnIndexByField.put(mappedField, index);
    }

    public Integer getColumnIndex(String mappedField) {
        return columnIndexByField.get(mappedField);
    }

}
