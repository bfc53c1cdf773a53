package br.gov.torletix.sgctt.utils;

import java.lang.reflect.Field;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Finds the declared field with this name in the class or its superclasses, made accessible.
     *
     * @throws NoSuchFieldException when no class in the hierarchy declares it
     */
    public static Field resolveField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        Field field = resolveFieldSafely(clazz, fieldName);
        if (field == null) {
            throw new NoSuchFieldException("Campo '" + fieldName + "' não encontrado em " + clazz.getName());
        }
        return field;
    }

    /**
     * Same as resolveField, but gives null when the field does not exist.
     */
    public static Field resolveFieldSafely(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // procura na superclasse
            }
        }
        return null;
    }
}
