package au.com.lanvobex.humm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection on a class loader's internals for SplitCompat: a field by name, looked up through
 * the object's superclasses (findField), the same wrapped as a FieldRef (field), and a call of a method by
 * name and parameter types (invoke). A member that is missing or can't be used throws
 * DexPathListException.
 */
public final class LoaderReflection {
    private LoaderReflection() {
    }

    public static <T> FieldRef<T> field(Object instance, String name, Class<T> type) {
        return new FieldRef<>(instance, findField(instance, name), type, null);
    }

    public static Field findField(Object instance, String name) {
        for (Class<?> type = instance.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Declared further up, if anywhere.
            }
        }
        throw new DexPathListException("Field " + name + " not found in " + instance.getClass().getName());
    }

    public static Object invoke(Object instance, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = instance.getClass().getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(instance, args);
        } catch (ReflectiveOperationException e) {
            throw new DexPathListException(e);
        }
    }
}
