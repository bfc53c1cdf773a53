/*
 * Builds one instance of a DTO class from a spreadsheet row read with Apache POI. For each column
 * definition it finds the header text and reads the cell as a raw Java value. It converts that
 * value to the field's type, using enum mappings for enum fields and the converter registry
 * otherwise, writes it by reflection, then checks the required and maximum-length rules. Problems
 * go into the ValidationContext instead of being thrown, so one bad column does not stop the rest.
 * Only a failed instantiation yields null.
 */
package br.gov.torletix.sgctt.services.importacao.mapper;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.Column;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.exceptions.SheetImportException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverterRegistry;
import br.gov.torletix.sgctt.utils.ReflectionUtils;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RowMapper<T> {

    private static final Logger LOG = LoggerFactory.getLogger(RowMapper.class);
    /**
     * Used while reading STRING cells: text in day/month/four-digit-year form with slashes is
     * turned into a LocalDate.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Class<T> clazz;
    private final TypeConverterRegistry converterRegistry;

    private RowMapper(@NotNull final Class<T> clazz, @NotNull final TypeConverterRegistry converterRegistry) {
        this.clazz = clazz;
        this.converterRegistry = converterRegistry;
    }

    /**
     * Uses the shared default registry, so converters registered on it later also apply here.
     */
    public static <T> RowMapper<T> of(@NotNull Class<T> clazz) {
        return new RowMapper<>(clazz, TypeConverterRegistry.getInstance());
    }

    /**
     * Lets a caller supply its own registry, for instance one from createEmpty holding only chosen
     * converters.
     */
    public static <T> RowMapper<T> of(@NotNull Class<T> clazz, @NotNull TypeConverterRegistry registry) {
        return new RowMapper<>(clazz, registry);
    }

    /**
     * Needs a no-argument constructor on the DTO class. Columns run in the iteration order of
     * columnsMap. Any exception from reading, converting, setting or validating a column is caught
     * and logged, and its message is added to the context before the next column runs. The
     * returned instance may therefore be only partly filled even when errors were recorded.
     */
    public T mapRowToDto(@NotNull final Row row,
                         @NotNull final Map<String, Column> columnsMap,
                         @NotNull final Map<String, Integer> columnIndexByField,
                         @NotNull final Row headerRow,
                         @NotNull final ValidationContext validationContext) {

        final T instance;

        try {
            instance = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            String errorMsg = "Erro ao instanciar classe de DTO '%s', verifique se essa classe possui um construtor sem argumentos.".formatted(clazz.getName());
            LOG.error(errorMsg, e);
            validationContext.addError(errorMsg);
            return null;
        }

        for (final Column column : columnsMap.values()) {
            // Conversion and enum error messages show this header cell text to the user, or the
            // column's configured name when the header has none.
            final String headerName = resolveHeaderName(headerRow,
                    columnIndexByField.get(column.getMappedField()),
                    column.getName());
            try {
                final Object value = extractCellValue(row,
                        column,
                        columnIndexByField);
                // Validation runs only after the set succeeds, because it reads the field back. If
                // conversion throws, the required and length checks are skipped for that column,
                // so it gets one error, not two.
                setFieldValue(instance, column.getMappedField(), value, headerName, validationContext.getRowNumber());
                validateDtoColumn(instance,
                        column,
                        validationContext);
            } catch (Exception e) {
                // The exception's message is added as is and may be null when the exception
                // carries none.
                final String errorMsg = e.getMessage();
                LOG.error("Erro ao extrair valor da coluna '{}': {}", headerName, errorMsg, e);
                validationContext.addError(errorMsg);
            }
        }

        return instance;
    }

    private Object extractCellValue(@NotNull final Row row,
                                    @NotNull final Column column,
                                    @NotNull final Map<String, Integer> columnIndexByField) {

        final Integer idx = columnIndexByField.get(column.getMappedField());
        // A column missing from the sheet yields null, which still goes through setFieldValue and
        // the required check.
        if (idx == null || idx < 0) {
            return null;
        }
        final Cell cell = row.getCell(idx);
        if (cell == null) {
            return null;
        }
        // Blank cells give null here, though the switch default would also do so.
        if (cell.getCellType() == CellType.BLANK) {
            return null;
        }

        return switch (cell.getCellType()) {
            case STRING -> {
                // Text is trimmed and then tried as a date. "  abc " yields "abc", while text
                // matching the date pattern yields a LocalDate instead of a String.
                String valueAsString = cell.getStringCellValue().trim();
                LocalDate localDate = parseLocalDate(valueAsString);
                yield localDate == null ? valueAsString : localDate;
            }
            // Date-formatted numeric cells become java.util.Date. All other numbers come back as
            // Double, so a cell holding 42 arrives as 42.0.
            case NUMERIC -> DateUtil.isCellDateFormatted(cell) ? cell.getDateCellValue() : cell.getNumericCellValue();
            case BOOLEAN -> cell.getBooleanCellValue();
            case FORMULA -> {
                CellType formulaType = cell.getCachedFormulaResultType();
                // A numeric cached result is read as a double even when the cell is
                // date-formatted. Boolean and string results are read as such; an error result
                // is treated as an empty cell.
                yield switch (formulaType) {
                    case NUMERIC -> cell.getNumericCellValue();
                    case BOOLEAN -> cell.getBooleanCellValue();
                    // Unlike plain text cells, formula text is neither trimmed nor parsed as a
                    // date.
                    case STRING -> cell.getStringCellValue();
                    default -> null;
                };
            }
            // ERROR cells and any other cell type read as empty.
            default -> null;
        };
    }

    /**
     * Enum fields bypass the registry entirely. Passing null to Field.set on a primitive field
     * raises IllegalArgumentException, which mapRowToDto records as that column's error.
     */
    private void setFieldValue(@NotNull T instance, @NotNull String fieldName, @Nullable Object value, @NotNull String columnName, int rowNumber) throws Exception {
        Field field = ReflectionUtils.resolveField(clazz, fieldName);
        Class<?> targetType = field.getType();

        Object convertedValue;

        if (targetType.isEnum()) {
            convertedValue = convertToEnum(value, targetType, field, columnName);
        } else {
            ConversionContext context = new ConversionContext(columnName, fieldName, value, rowNumber);
            convertedValue = converterRegistry.convert(value, targetType, context);
        }

        field.set(instance, convertedValue);
    }

    /**
     * Returns null instead of throwing, so the caller keeps the original string when it is not a
     * date.
     */
    private LocalDate parseLocalDate(@NotNull final String dateString) {
        try {
            return LocalDate.parse(dateString, DATE_TIME_FORMATTER);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Looks for a mapping first on the field, then on the enum type, and only then falls back to
     * the constant name, so "ativo" becomes valueOf("ATIVO"). Non-string values use toString, so a
     * numeric cell holding 1 is tried as "1.0".
     */
    private Object convertToEnum(@Nullable Object value, @NotNull Class<?> targetType, @NotNull Field field, @NotNull String columnName) {
        if (value == null) {
            return null;
        }

        // A raw Enum class is needed because the target type is only known at run time.
        @SuppressWarnings("unchecked")
        final Class<Enum> enumClass = (Class<Enum>) targetType;

        // Verifica se o campo possui anotação @EnumMapping
        final EnumMapping fieldMapping = field.getAnnotation(EnumMapping.class);
        if (fieldMapping != null) {
            return convertWithEnumMapping(value, enumClass, fieldMapping, columnName);
        }

        // Busca anotação @EnumMapping na classe do Enum
        final EnumMapping classMapping = enumClass.getAnnotation(EnumMapping.class);
        if (classMapping != null) {
            return convertWithEnumMapping(value, enumClass, classMapping, columnName);
        }

        // Tentativa direta pelo valor do Enum
        try {
            return Enum.valueOf(enumClass, value.toString().toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new SheetImportException("O valor '%s' na coluna '%s' não é válido para o tipo %s.".formatted(value,
                    columnName,
                    enumClass.getSimpleName()));
        }
    }

    /**
     * The cell text is trimmed, stripped of accents and upper-cased, as the mapping's flags say.
     * Each entry's input gets the same accent and case treatment, but no trim. Entries are tried
     * in declaration order and the first match wins.
     */
    private <E extends Enum<E>> E convertWithEnumMapping(@NotNull Object value, @NotNull Class<E> enumClass, @NotNull EnumMapping mapping, @NotNull String columnName) {

        String stringValue = value.toString();

        if (mapping.trim()) {
            stringValue = stringValue.trim();
        }

        if (mapping.removeAccents()) {
            stringValue = RegExpUtil.removerAcentos(stringValue);
        }

        if (mapping.ignoreCase()) {
            stringValue = stringValue.toUpperCase();
        }

        for (EnumValueMapping valueMapping : mapping.value()) {
            String inputValue = valueMapping.input();

            if (mapping.removeAccents()) {
                inputValue = RegExpUtil.removerAcentos(inputValue);
            }

            if (mapping.ignoreCase()) {
                inputValue = inputValue.toUpperCase();
            }

            // A regex entry must match the whole normalized value, ignoring case. If it does not
            // match, its pattern text is still compared literally below.
            if (valueMapping.regex() && Pattern.compile(RegExpUtil.removerAcentos(valueMapping.input()), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(stringValue).matches()) {
                // enumValue must be an exact constant name; otherwise Enum.valueOf throws and the
                // column is reported with that message.
                return Enum.valueOf(enumClass, valueMapping.enumValue());
            }

            if (inputValue.equals(stringValue)) {
                return Enum.valueOf(enumClass, valueMapping.enumValue());
            }
        }

        // Unmatched blank input, such as "   ", leaves the field null instead of failing, so the
        // required check decides whether emptiness is an error.
        if (stringValue.isBlank()) {
            return null;
        }

        // The accepted list prefers each entry's displayValue. An entry with display "Sim" and an
        // entry with input "N" and no display give "Valores aceitos: Sim, N". The message quotes
        // the raw value, not the normalized one.
        throw new SheetImportException("Valor inválido: '" + value + "' na coluna '" + columnName + "'." + " Valores aceitos: " + String.join(", ", Arrays.stream(mapping.value())
                .map(valueMapping -> !valueMapping.displayValue().isBlank() ? valueMapping.displayValue() : valueMapping.input())
                .toList()));
    }

    /**
     * Reads the header at the same index as the data cell. A missing, non-text or unreadable
     * header cell falls back to the given default, and read failures are only logged.
     */
    private String resolveHeaderName(@NotNull final Row headerRow, @Nullable final Integer columnIndex, @Nullable final String defaultName) {
        if (columnIndex == null || columnIndex < 0) {
            return defaultName;
        }
        try {
            final Cell cell = headerRow.getCell(columnIndex);
            if (cell == null || cell.getCellType() != CellType.STRING) {
                return defaultName;
            }
            return cell.getStringCellValue();
        } catch (Exception e) {
            LOG.warn("Não foi possível obter o nome da coluna no header para o índice {}: {}", columnIndex, e.getMessage());
            return defaultName;
        }
    }

    /**
     * Reads the value back after conversion. A value counts as missing when it is null or a String
     * of only whitespace. The length limit applies only to String values and only when it is above
     * zero. Both errors can be added for one column, and messages use the configured column name,
     * not the header text.
     */
    private void validateDtoColumn(@NotNull final T dto, Column column, @NotNull final ValidationContext validationContext) {
        try {
            Field field = ReflectionUtils.resolveField(clazz, column.getMappedField());
            Object value = field.get(dto);

            if (column.isRequired() && (value == null || (value instanceof String && ((String) value).trim().isEmpty()))) {
                validationContext.addError("Coluna obrigatória '" + column.getName() + "' está vazia");
            }

            if (value instanceof String stringValue) {
                if (column.getMaxLength() > 0 && stringValue.length() > column.getMaxLength()) {
                    validationContext.addError("Valor da coluna '" + column.getName() + "' excede o limite de " + column.getMaxLength() + " caracteres");
                }
            }
        } catch (Exception e) {
            validationContext.addError("Erro ao validar campo '" + column.getName() + "': " + e.getMessage());
        }
    }

}
