/*
 * Holds the functions applied to a raw cell value before it is assigned to a target field. Global
 * pre-processors start from DefaultPreProcessors.ALL and run first, in list order; each is skipped
 * when its id is disabled for the field's name or the field's type. Per-field functions keyed by
 * field name run afterwards, in the order they were added, and cannot be disabled. Each function
 * receives the output of the one before it.
 */
package br.gov.torletix.sgctt.services.importacao.batch;

import br.gov.torletix.sgctt.services.importacao.preProcessors.CellPreProcessor;
import br.gov.torletix.sgctt.services.importacao.preProcessors.DefaultPreProcessors;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PreProcessorRegistry {
    @Getter
    private final List<CellPreProcessor> defaultPreProcessors = new ArrayList<>(DefaultPreProcessors.ALL);
    @Getter
    private final Map<String, List<Function<Object, Object>>> columnPreProcessors = new HashMap<>();
    @Getter
    private final Map<String, Set<String>> disabledPreProcessorIdsByField = new HashMap<>();
    @Getter
    private final Map<Class<?>, Set<String>> disabledPreProcessorIdsByType = new HashMap<>();

    public void addCellPreProcessor(Function<Object, Object> consumer){
        // The random id is never returned here, so this processor stays enabled for every field
        // unless its id is read back through getDefaultPreProcessors.
        defaultPreProcessors.add(new CellPreProcessor(UUID.randomUUID().toString(), consumer));
    }

    /**
     * The key is compared with targetField.getName() in applyPreProcessors, so it must be the Java
     * field name.
     */
    public void addCellPreProcessor(@NotNull String mappedField, @NotNull Function<Object, Object> consumer){
        columnPreProcessors
                .computeIfAbsent(mappedField, key -> new ArrayList<>())
                .add(consumer);
    }

    /**
     * Each id is kept in a set, so disabling the same id twice has no further effect.
     */
    public void disablePreProcessorForField(@NotNull String preProcessorId, @NotNull String... mappedFields){
        for (var mappedField : mappedFields) {
            disabledPreProcessorIdsByField
                    .computeIfAbsent(mappedField, key -> new HashSet<>())
                    .add(preProcessorId);
        }
    }

    public void disablePreProcessorForType(@NotNull String preProcessorId, @NotNull Class<?>... types){
        for (var type : types) {
            disabledPreProcessorIdsByType
                    .computeIfAbsent(type, key -> new HashSet<>())
                    .add(preProcessorId);
        }
    }

    public Object applyPreProcessors(
            @NotNull Field targetField,
            @Nullable Object rawValue
    ) {
        // The AtomicReference serves as a mutable holder that the forEach lambdas can update in
        // turn.
        var preprocessedValue = new AtomicReference<>(rawValue);
        defaultPreProcessors.stream()
                .filter(preProcessor -> isDefaultPreProcessorEnabled(targetField, preProcessor))
                .forEach(preProcessor -> preprocessedValue.set(preProcessor.consumer().apply(preprocessedValue.get())));
        columnPreProcessors
                .getOrDefault(targetField.getName(), Collections.emptyList())
                .forEach(preProcessor -> preprocessedValue.set(preProcessor.apply(preprocessedValue.get())));
        return preprocessedValue.get();
    }

    private boolean isDefaultPreProcessorEnabled(
            @NotNull Field targetField,
            @NotNull CellPreProcessor preProcessor
    ) {
        // The field-name check comes first, then the type check uses the field's exact class, so
        // an id disabled for Number does not affect an Integer field.
        var disabledForField = disabledPreProcessorIdsByField.get(targetField.getName());
        if (disabledForField != null && disabledForField.contains(preProcessor.id())) {
            return false;
        }
        var disabledForType = disabledPreProcessorIdsByType.get(targetField.getType());
        return disabledForType == null || !disabledForType.contains(preProcessor.id());
    }
}
