/*
 * Maps each spreadsheet row onto a new instance of the importer's DTO class, and returns it
 * wrapped with the row index and the row's cells. The constructor does all reflection work once:
 * it resolves a no-argument DTO constructor and builds one binding per registered column found in
 * the import's column index map, each with its field and, for enum fields, precomputed conversion
 * metadata. For each binding, mapRow takes the cell by index, runs the pre-processors, converts
 * the value, sets the field and then checks the required and max-length rules. Most failures are
 * added as row errors to the shared ImportacaoData rather than thrown, so one bad column leaves
 * the other columns set; mapRow returns null only when the DTO cannot be created.
 */
package br.gov.torletix.sgctt.services.importacao.batch;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.Column;
import br.gov.torletix.sgctt.services.importacao.exceptions.SheetImportException;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverterRegistry;
import br.gov.torletix.sgctt.utils.ReflectionUtils;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.batch.extensions.excel.RowMapper;
import org.springframework.batch.extensions.excel.support.rowset.RowSet;
import org.springframework.beans.BeanUtils;

@Slf4j
public class CustomRowMapper<T> implements RowMapper<br.gov.torletix.sgctt.services.importacao.batch.RowInfo<T>> {

    /**
     * Shared zero-length row used when there are no cells, so every column index falls past its
     * end and reads as null.
     */
    private static final String[] EMPTY_ROW = new String[0];

    private final SpreadSheetImporter<?, ?> importer;
    private final ImportacaoData importacaoData;
    private final TypeConverterRegistry converterRegistry;
    private final PreProcessorRegistry preProcessorRegistry;
    private final Constructor<T> dtoConstructor;
    /**
     * Set only when dtoConstructor is null, and then reported once for every row instead of
     * failing construction.
     */
    private final String dtoInstantiationError;
    /**
     * Immutable and built once, in the order of importer.getRegisteredColumns(), so errors for a
     * row are added in that column order.
     */
    private final List<ColumnBinding> columnBindings;

    public CustomRowMapper(SpreadSheetImporter<?, ?> importer,
            ImportacaoData importacaoData,
            PreProcessorRegistry preProcessorRegistry) {
        this.importer = importer;
        this.importacaoData = importacaoData;
        this.converterRegistry = TypeConverterRegistry.getInstance();
        this.preProcessorRegistry = preProcessorRegistry;

        // Unchecked cast: the importer's DTO class is taken to be T.
        Class<T> dtoClass = (Class<T>) importer.getDtoClass();
        DtoConstructorResolution<T> dtoConstructorResolution = resolveDtoConstructor(dtoClass);
        this.dtoConstructor = dtoConstructorResolution.constructor();
        this.dtoInstantiationError = dtoConstructorResolution.errorMessage();
        // The column index map and header row are read here, at construction, so importacaoData
        // must already hold them when this mapper is created.
        this.columnBindings = buildColumnBindings(dtoClass);
    }

    @Override
    public br.gov.torletix.sgctt.services.importacao.batch.RowInfo<T> mapRow(RowSet rs) throws Exception {
        // One-based number used in error messages, while RowInfo gets the zero-based index; index
        // 0 gives row 1.
        int rowNumber = rs.getCurrentRowIndex() + 1;
        
        if (dtoConstructor == null) {
            importacaoData.addError(rowNumber, dtoInstantiationError);
            return null;
        }

        T instance;
        try {
            instance = BeanUtils.instantiateClass(dtoConstructor);
        } catch (Exception e) {
            String errorMsg = "Erro ao instanciar classe de DTO '%s': %s".formatted(dtoConstructor.getDeclaringClass().getName(), e.getMessage());
            log.error(errorMsg, e);
            importacaoData.addError(rowNumber, errorMsg);
            return null;
        }

        // With no bindings there is nothing to read, so the row's cells are not fetched and an
        // empty row is stored.
        if (columnBindings.isEmpty()) {
            return RowInfo.fromIndex(rs.getCurrentRowIndex(), instance, EMPTY_ROW);
        }
        String[] row = rs.getCurrentRow();
        if (row == null) {
            row = EMPTY_ROW;
        }

        for (ColumnBinding binding : columnBindings) {
            // A field that failed to resolve gives the same error on every row, and its field
            // keeps the DTO's default value.
            if (binding.resolutionError != null) {
                importacaoData.addError(rowNumber, binding.resolutionError);
                continue;
            }

            // A row shorter than the column index, such as index 5 with only 3 cells, reads as
            // null rather than throwing.
            String rawValue = binding.columnIndex < row.length ? row[binding.columnIndex] : null;

            try {
                // Order matters: pre-processing, then conversion, then set, then validation. An
                // exception stops only this column's remaining steps, so the field is not set when
                // conversion fails. Validation adds errors without throwing, so the converted
                // value is still stored.
                Object preProcessedValue = preProcessorRegistry.applyPreProcessors(binding.field, rawValue);
                Object value = extractColumnValue(binding, rowNumber, preProcessedValue);
                binding.field.set(instance, value);
                validateColumnValue(rowNumber, binding.column, value);
            } catch (Exception e) {
                // Exceptions without a message fall back to a message naming the column.
                String errorMessage = e.getMessage() != null
                        ? e.getMessage()
                        : "Erro ao mapear coluna '" + binding.column.getName() + "'.";
                importacaoData.addError(rowNumber, errorMessage);
            }
        }

        return RowInfo.fromIndex(rs.getCurrentRowIndex(), instance, row);
    }

    @NotNull
    private DtoConstructorResolution<T> resolveDtoConstructor(@NotNull Class<T> dtoClass) {
        try {
            // Only a no-argument constructor is accepted, and setAccessible lets a private one be
            // used.
            Constructor<T> constructor = dtoClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return new DtoConstructorResolution<>(constructor, null);
        } catch (Exception e) {
            String errorMsg = "Erro ao instanciar classe de DTO '%s', verifique se essa classe possui um construtor sem argumentos.".formatted(dtoClass.getName());
            log.error(errorMsg, e);
            return new DtoConstructorResolution<>(null, errorMsg);
        }
    }

    @NotNull
    private List<ColumnBinding> buildColumnBindings(@NotNull Class<T> dtoClass) {
        Map<String, Integer> columnIndexByField = importacaoData.getColumnIndexByField();
        String[] headerRow = importacaoData.getHeaderRow();
        List<ColumnBinding> bindings = new ArrayList<>();

        for (Column column : importer.getRegisteredColumns()) {
            Integer columnIndex = columnIndexByField.get(column.getMappedField());
            // Columns missing from the index map, or mapped to a negative index, get no binding
            // and so are neither read nor validated.
            if (columnIndex == null || columnIndex < 0) {
                continue;
            }

            // Error messages prefer the header text from the sheet and fall back to the column's
            // configured name.
            String headerName = resolveHeaderName(headerRow, columnIndex, column.getName());
            try {
                // A field that cannot be resolved becomes an invalid binding, so construction
                // still succeeds and the failure surfaces per row.
                Field field = ReflectionUtils.resolveField(dtoClass, column.getMappedField());
                EnumConversionMetadata enumMetadata = buildEnumMetadata(field);
                bindings.add(ColumnBinding.valid(column, columnIndex, headerName, field, enumMetadata));
            } catch (Exception e) {
                String errorMessage = e.getMessage() != null
                        ? e.getMessage()
                        : "Erro ao resolver o campo mapeado '" + column.getMappedField() + "'.";
                bindings.add(ColumnBinding.invalid(column, columnIndex, headerName, errorMessage));
            }
        }

        return List.copyOf(bindings);
    }

    private String resolveHeaderName(@Nullable String[] headerRow,
                                     @Nullable Integer columnIndex,
                                     @Nullable String defaultName) {
        // Any missing or out-of-range input falls back to the default name; with a header of 3
        // cells and index 4, defaultName is returned.
        if (columnIndex == null || columnIndex < 0 || headerRow == null || columnIndex >= headerRow.length) {
            return defaultName;
        }

        String cell = headerRow[columnIndex];
        return cell != null ? cell : defaultName;
    }

    @Nullable
    private EnumConversionMetadata buildEnumMetadata(@NotNull Field field) {
        // Non-enum fields get no metadata, which sends extractColumnValue down the type converter
        // path.
        if (!field.getType().isEnum()) {
            return null;
        }

        Class<? extends Enum<?>> enumClass = (Class<? extends Enum<?>>) field.getType();
        EnumMapping fieldMapping = field.getAnnotation(EnumMapping.class);
        // An annotation on the field overrides one on the enum type.
        EnumMapping mapping = fieldMapping != null ? fieldMapping : enumClass.getAnnotation(EnumMapping.class);

        Map<String, Enum<?>> enumByName = new HashMap<>();
        // Keys are constant names upper-cased, used for the case-insensitive lookup when no
        // mapping annotation exists.
        Map<String, Enum<?>> normalizedByName = new HashMap<>();
        for (Enum<?> enumValue : enumClass.getEnumConstants()) {
            enumByName.put(enumValue.name(), enumValue);
            normalizedByName.put(enumValue.name().toUpperCase(), enumValue);
        }

        if (mapping == null) {
            // Without an annotation customMapping is false, so convertToEnum uses only
            // normalizedByName and ignores the flags and rules.
            return new EnumConversionMetadata(enumClass, false, true, true, true, List.of(),
                    enumByName, normalizedByName, "");
        }

        List<EnumMappingRule> rules = new ArrayList<>(mapping.value().length);
        List<String> acceptedValues = new ArrayList<>(mapping.value().length);
        for (EnumValueMapping valueMapping : mapping.value()) {
            String inputValue = valueMapping.input();
            // Literal inputs are normalized with the same accent and case steps applied to the
            // cell in convertWithEnumMapping, so a plain equals comparison can match. The trim
            // step is applied only to the cell.
            if (mapping.removeAccents()) {
                inputValue = RegExpUtil.removerAcentos(inputValue);
            }
            if (mapping.ignoreCase()) {
                inputValue = inputValue.toUpperCase();
            }

            Pattern regexPattern = null;
            // Regex rules are compiled from the input with accents always removed and are always
            // case-insensitive, whatever the annotation flags say. matches() later requires the
            // whole value to match.
            if (valueMapping.regex()) {
                regexPattern = Pattern.compile(
                        RegExpUtil.removerAcentos(valueMapping.input()),
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE
                );
            }

            rules.add(new EnumMappingRule(valueMapping.regex(), inputValue, regexPattern, valueMapping.enumValue()));
            // Feeds the "accepted values" error message, preferring a non-blank displayValue over
            // the raw input.
            acceptedValues.add(!valueMapping.displayValue().isBlank()
                    ? valueMapping.displayValue()
                    : valueMapping.input());
        }

        return new EnumConversionMetadata(
                enumClass,
                true,
                mapping.trim(),
                mapping.removeAccents(),
                mapping.ignoreCase(),
                List.copyOf(rules),
                enumByName,
                normalizedByName,
                String.join(", ", acceptedValues)
        );
    }

    private Object extractColumnValue(@NotNull ColumnBinding binding, int rowNumber, @Nullable Object rawValue) {
        Class<?> targetType = binding.field.getType();

        // Enum fields never reach the converter registry.
        if (binding.enumMetadata != null) {
            return convertToEnum(rawValue, binding.enumMetadata, binding.headerName);
        }

        // A null or already assignable value, such as a String for a String field, is returned
        // unchanged.
        if (rawValue != null && !targetType.isAssignableFrom(rawValue.getClass())) {
            ConversionContext context = new ConversionContext(
                    binding.headerName,
                    binding.field.getName(),
                    rawValue,
                    rowNumber
            );
            // The context carries header name, field name, value and row number for the
            // converter's use.
            return converterRegistry.convert(rawValue, targetType, context);
        }

        return rawValue;
    }

    private Object convertToEnum(@Nullable Object value,
                                 @NotNull EnumConversionMetadata enumMetadata,
                                 @NotNull String columnName) {
        // A null stays null; a required column is flagged later by validateColumnValue.
        if (value == null) {
            return null;
        }

        if (!enumMetadata.customMapping) {
            // Matches the constant name without regard to case but without trimming, so "ativo"
            // finds a constant ATIVO while " ATIVO" fails.
            Enum<?> enumValue = enumMetadata.normalizedByName.get(value.toString().toUpperCase());
            if (enumValue != null) {
                return enumValue;
            }

            throw new SheetImportException(
                    "O valor '%s' na coluna '%s' não é válido para o tipo %s.".formatted(value, columnName, enumMetadata.enumClass.getSimpleName())
            );
        }

        return convertWithEnumMapping(value, enumMetadata, columnName);
    }

    private Object convertWithEnumMapping(@NotNull Object value,
                                          @NotNull EnumConversionMetadata enumMetadata,
                                          @NotNull String columnName) {
        // Normalization order is trim, then accent removal, then upper-case, to match how rule
        // inputs were prepared.
        String stringValue = value.toString();

        if (enumMetadata.trim) {
            stringValue = stringValue.trim();
        }
        if (enumMetadata.removeAccents) {
            stringValue = RegExpUtil.removerAcentos(stringValue);
        }
        if (enumMetadata.ignoreCase) {
            stringValue = stringValue.toUpperCase();
        }

        // Rules are tried in annotation order and the first match wins.
        for (EnumMappingRule rule : enumMetadata.rules) {
            if (rule.regex) {
                if (rule.regexPattern.matcher(stringValue).matches()) {
                    return resolveMappedEnum(enumMetadata, rule.enumValueName);
                }
            } else if (rule.inputValue.equals(stringValue)) {
                return resolveMappedEnum(enumMetadata, rule.enumValueName);
            }
        }

        // A blank value that no rule matches maps to null instead of an error. This holds even
        // with trim off, since isBlank ignores whitespace.
        if (stringValue.isBlank()) {
            return null;
        }

        throw new SheetImportException(
                "Valor inválido: '" + value + "' na coluna '" + columnName + "'. Valores aceitos: " + enumMetadata.acceptedValues
        );
    }

    private Enum<?> resolveMappedEnum(@NotNull EnumConversionMetadata enumMetadata, @NotNull String enumValueName) {
        // Exact lookup by constant name as written in the annotation. A misspelled name throws
        // IllegalArgumentException, which mapRow records as a row error.
        Enum<?> enumValue = enumMetadata.enumByName.get(enumValueName);
        if (enumValue != null) {
            return enumValue;
        }

        throw new IllegalArgumentException("No enum constant " + enumMetadata.enumClass.getName() + "." + enumValueName);
    }

    private void validateColumnValue(int rowNumber, @NotNull Column column, @Nullable Object value) {
        // Only null and whitespace-only strings count as empty; non-string values are never
        // treated as empty.
        if (column.isRequired() && (value == null || value instanceof String stringValue && stringValue.trim().isEmpty())) {
            importacaoData.addError(rowNumber, "Coluna obrigatória '" + column.getName() + "' está vazia");
        }

        // A maxLength of 0 or less turns the check off. Otherwise the stored string's length is
        // compared, so with a limit of 10 a 12-character value adds an error.
        if (value instanceof String stringValue && column.getMaxLength() > 0 && stringValue.length() > column.getMaxLength()) {
            importacaoData.addError(
                    rowNumber,
                    "Valor da coluna '" + column.getName() + "' excede o limite de " + column.getMaxLength() + " caracteres"
            );
        }
    }

    /**
     * Exactly one component is non-null, as resolveDtoConstructor returns either the constructor
     * or the message.
     */
    private record DtoConstructorResolution<T>(@Nullable Constructor<T> constructor, @Nullable String errorMessage) {
    }

    /**
     * Either valid, with field set and resolutionError null, or invalid, with only resolutionError
     * set; mapRow checks resolutionError first so it never touches a null field.
     */
    private static final class ColumnBinding {
        private final Column column;
        private final int columnIndex;
        private final String headerName;
        private final Field field;
        private final EnumConversionMetadata enumMetadata;
        private final String resolutionError;

        private ColumnBinding(@NotNull Column column,
                              int columnIndex,
                              @NotNull String headerName,
                              @Nullable Field field,
                              @Nullable EnumConversionMetadata enumMetadata,
                              @Nullable String resolutionError) {
            this.column = column;
            this.columnIndex = columnIndex;
            this.headerName = headerName;
            this.field = field;
            this.enumMetadata = enumMetadata;
            this.resolutionError = resolutionError;
        }

        @NotNull
        private static ColumnBinding valid(@NotNull Column column,
                                           int columnIndex,
                                           @NotNull String headerName,
                                           @NotNull Field field,
                                           @Nullable EnumConversionMetadata enumMetadata) {
            return new ColumnBinding(column, columnIndex, headerName, field, enumMetadata, null);
        }

        @NotNull
        private static ColumnBinding invalid(@NotNull Column column,
                                             int columnIndex,
                                             @NotNull String headerName,
                                             @NotNull String resolutionError) {
            return new ColumnBinding(column, columnIndex, headerName, null, null, resolutionError);
        }
    }

    /**
     * customMapping tells whether an EnumMapping annotation was found. The trim, removeAccents,
     * ignoreCase, rules and acceptedValues members apply only when it is true.
     */
    private static final class EnumConversionMetadata {
        private final Class<? extends Enum<?>> enumClass;
        private final boolean customMapping;
        private final boolean trim;
        private final boolean removeAccents;
        private final boolean ignoreCase;
        private final List<EnumMappingRule> rules;
        private final Map<String, Enum<?>> enumByName;
        private final Map<String, Enum<?>> normalizedByName;
        private final String acceptedValues;

        private EnumConversionMetadata(@NotNull Class<? extends Enum<?>> enumClass,
                                       boolean customMapping,
                                       boolean trim,
                                       boolean removeAccents,
                                       boolean ignoreCase,
                                       @NotNull List<EnumMappingRule> rules,
                                       @NotNull Map<String, Enum<?>> enumByName,
                                       @NotNull Map<String, Enum<?>> normalizedByName,
                                       @NotNull String acceptedValues) {
            this.enumClass = enumClass;
            this.customMapping = customMapping;
            this.trim = trim;
            this.removeAccents = removeAccents;
            this.ignoreCase = ignoreCase;
            this.rules = rules;
            this.enumByName = enumByName;
            this.normalizedByName = normalizedByName;
            this.acceptedValues = acceptedValues;
        }
    }

    /**
     * regexPattern is non-null only when regex is true, and inputValue is already normalized by
     * the annotation's accent and case flags.
     */
    private static final class EnumMappingRule {
        private final boolean regex;
        private final String inputValue;
        private final Pattern regexPattern;
        private final String enumValueName;

        private EnumMappingRule(boolean regex, @NotNull String inputValue, @Nullable Pattern regexPattern, @NotNull String enumValueName) {
            this.regex = regex;
            this.inputValue = inputValue;
            this.regexPattern = regexPattern;
            this.enumValueName = enumValueName;
        }
    }
}
