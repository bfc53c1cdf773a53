/*
 * Turns a field name from a dashboard config into a cached numeric accessor on an asset type's
 * monitoring entity. resolve validates its inputs, then computes or reuses an entry keyed by sigla
 * and trimmed name. resolveFieldMetadata looks first for a no-arg get/is getter up the class
 * hierarchy, then for a field through ReflectionUtils. It rejects non-numeric types and wraps the
 * member in a Function that returns a Number.
 */
package br.gov.torletix.sgctt.services.parametrodesempenho.dashboard;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.springframework.stereotype.Service;

@Service
public class ParametroDesempenhoDashboardFieldResolver {

    /**
     * Shared by every caller of this service instance. ConcurrentHashMap lets concurrent resolves
     * read and fill it without external locking.
     */
    private final Map<String, ParametroDesempenhoDashboardResolvedField> cache = new ConcurrentHashMap<>();

    public ParametroDesempenhoDashboardResolvedField resolve(TipoAtivo tipoAtivo, String fieldName) {
        if (tipoAtivo == null) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "TipoAtivo não informado para limites.");
        }

        String normalizedFieldName = fieldName != null ? fieldName.trim() : null;
        if (normalizedFieldName == null || normalizedFieldName.isBlank()) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "sources.field não foi informado no limites.");
        }

        Class<? extends Monitoracao> entityClazz = tipoAtivo.getEntityClazz();
        if (entityClazz == null) {
            throw new ErrorCodeException(
                    ErrorCode.VALIDATION_ERROR,
                    "%error%",
                    "TipoAtivo '%s' não possui entidade de monitoração.".formatted(tipoAtivo.getSigla())
            );
        }

        // The key is the sigla, a colon and the trimmed name, so ' valor ' and 'valor' share one
        // entry. If resolveFieldMetadata throws, computeIfAbsent stores nothing and the next call
        // retries.
        return cache.computeIfAbsent(
                tipoAtivo.getSigla() + ":" + normalizedFieldName,
                key -> resolveFieldMetadata(tipoAtivo, normalizedFieldName, entityClazz)
        );
    }

    private ParametroDesempenhoDashboardResolvedField resolveFieldMetadata(
            TipoAtivo tipoAtivo,
            String fieldName,
            Class<?> entityClazz
    ) {
        // A getter wins over a field with the same name, so any logic inside the getter applies to
        // dashboard values.
        Method getter = resolveGetter(entityClazz, fieldName);
        if (getter != null) {
            validateNumericType(getter.getReturnType(), fieldName, tipoAtivo);
            // Lets the accessor invoke a getter that is not public.
            getter.setAccessible(true);
            return new ParametroDesempenhoDashboardResolvedField(
                    tipoAtivo,
                    fieldName,
                    buildMethodAccessor(getter)
            );
        }

        Field field = ReflectionUtils.resolveFieldSafely(entityClazz, fieldName);
        if (field != null) {
            validateNumericType(field.getType(), fieldName, tipoAtivo);
            return new ParametroDesempenhoDashboardResolvedField(
                    tipoAtivo,
                    fieldName,
                    buildFieldAccessor(field)
            );
        }

        throw new ErrorCodeException(
                ErrorCode.VALIDATION_ERROR,
                "%error%",
                "Campo '%s' não existe na monitoração do tipo '%s'.".formatted(fieldName, tipoAtivo.getSigla())
        );
    }

    private void validateNumericType(Class<?> type, String fieldName, TipoAtivo tipoAtivo) {
        if (!isNumericType(type)) {
            throw new ErrorCodeException(
                    ErrorCode.VALIDATION_ERROR,
                    "%error%",
                    "Campo '%s' do tipo '%s' não é numérico.".formatted(fieldName, tipoAtivo.getSigla())
            );
        }
    }

    /**
     * Reflection failures at read time become unchecked RuntimeExceptions that name the method and
     * the entity class. Values pass through toNumber.
     */
    private Function<Monitoracao, Number> buildMethodAccessor(Method method) {
        return entity -> {
            try {
                Object value = method.invoke(entity);
                return toNumber(value);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(
                        "Erro ao invocar getter '%s' na entidade %s".formatted(method.getName(), entity.getClass().getSimpleName()),
                        e
                );
            }
        };
    }

    private Function<Monitoracao, Number> buildFieldAccessor(Field field) {
        return entity -> {
            try {
                Object value = field.get(entity);
                return toNumber(value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(
                        "Erro ao acessar campo '%s' na entidade %s".formatted(field.getName(), entity.getClass().getSimpleName()),
                        e
                );
            }
        };
    }

    /**
     * Null stays null so the aggregator can count it as missing. A Number passes through
     * unchanged, and anything else is parsed as a BigDecimal from its toString.
     */
    private Number toNumber(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number number) {
            return number;
        }
        return new BigDecimal(value.toString());
    }

    /**
     * Tries get, then is, with the first letter upper-cased: for 'indice' it looks for getIndice,
     * then isIndice. charAt(0) cannot fail because resolve rejects blank names.
     */
    private Method resolveGetter(Class<?> clazz, String propertyName) {
        String capitalized = Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        for (String prefix : List.of("get", "is")) {
            Method method = findMethod(clazz, prefix + capitalized);
            if (method != null) {
                return method;
            }
        }
        return null;
    }

    /**
     * Searches declared methods of any visibility, from the class up through its superclasses,
     * stopping before Object. Only parameterless methods match, and interfaces are not searched.
     */
    private Method findMethod(Class<?> clazz, String methodName) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            try {
                return current.getDeclaredMethod(methodName);
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Primitive boolean and char are rejected, so an is-getter that returns boolean fails
     * validation. Reference types pass only when they are assignable to Number.
     */
    private boolean isNumericType(Class<?> type) {
        if (type.isPrimitive()) {
            return type == byte.class
                    || type == short.class
                    || type == int.class
                    || type == long.class
                    || type == float.class
                    || type == double.class;
        }
        return Number.class.isAssignableFrom(type)
                || BigDecimal.class.equals(type)
                || BigInteger.class.equals(type);
    }
}
