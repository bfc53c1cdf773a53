/*
 * Holds an ordered list of TypeConverter instances and turns a raw cell value into a requested
 * field type. The shared instance comes preloaded with the nine converters named for String,
 * Integer, Long, Double, BigDecimal, LocalDate, LocalTime, LocalDateTime and Instant. createEmpty
 * gives an independent registry with none. convert short-circuits null and already-compatible
 * values, then asks each converter in turn and uses the first that accepts.
 */
package br.gov.torletix.sgctt.services.importacao.mapper.converter;

import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.BigDecimalConverter;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.DoubleConverter;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.InstantConverter;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.IntegerConverter;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.LocalDateConverter;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.LocalDateTimeConverter;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.LocalTimeConverter;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.LongConverter;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.impl.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeConverterRegistry {
    
    /**
     * Every RowMapper built without an explicit registry shares this instance, so registering on
     * it changes their behaviour.
     */
    private static final TypeConverterRegistry INSTANCE = new TypeConverterRegistry();
    
    private final List<TypeConverter<?>> converters = new ArrayList<>();
    
    /**
     * Because register prepends, InstantConverter ends up first in the search and StringConverter
     * last.
     */
    private TypeConverterRegistry(boolean empty) {
        if (!empty) {
            register(new StringConverter());
            register(new IntegerConverter());
            register(new LongConverter());
            register(new DoubleConverter());
            register(new BigDecimalConverter());

            register(new LocalDateConverter());
            register(new LocalTimeConverter());
            register(new LocalDateTimeConverter());
            register(new InstantConverter());
        }
    }
    
    private TypeConverterRegistry() {
        this(false);
    }
    
    public static TypeConverterRegistry getInstance() {
        return INSTANCE;
    }
    
    public static TypeConverterRegistry createEmpty() {
        return new TypeConverterRegistry(true);
    }
    
    public void register(@NotNull TypeConverter<?> converter) {
        // Prepending makes a later registration win over an earlier one whenever both accept the
        // same value and type.
        converters.addFirst(converter);
    }
    
    @Nullable
    public Object convert(@Nullable Object value, @NotNull Class<?> targetType, @NotNull ConversionContext context) throws ConversionException {
        // Converters never receive null from this method.
        if (value == null) {
            return null;
        }

        // passthrough: se já é assignable, retorna o valor original
        if (targetType.isAssignableFrom(value.getClass())) {
            // For example, a Double for a Double or Number field, or a LocalDate for a LocalDate
            // field, is returned unchanged.
            return value;
        }

        // Only the first accepting converter runs, and its ConversionException propagates to the
        // caller. If none accepts, the raw value is returned unchanged, and assigning it to a
        // field of another type then fails in Field.set.
        for (TypeConverter<?> converter : converters) {
            if (converter.canConvert(value, targetType)) {
                return converter.convert(value, context);
            }
        }

        // fallback: se nenhum conversor compatível foi encontrado, retorna o valor original
        return value;
    }
}
