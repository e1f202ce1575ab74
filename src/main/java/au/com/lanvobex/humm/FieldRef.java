/*
 * Wraps reflective access to one field of one object: read and write go through get and set, which
 * turn an IllegalAccessException into a DexPathListException, and append grows the held array by
 * copying it.
 */
package au.com.lanvobex.humm;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * One field of one object, reached by reflection: read() reads it as the given type, write() sets it
 * and append() appends values to the array it holds.
 */
public final class FieldRef<T> {
    private final Object instance;
    private final Field field;
    private final Class<T> type;

    public FieldRef(Object instance, Field field, Class<T> type, BuilderMarker marker) {
        this.instance = instance;
        this.field = field;
        this.type = type;
    }

    /**
     * type.cast throws ClassCastException when the field holds another type; a null value passes
     * through.
     */
    public T read() {
        return type.cast(get());
    }

    public void write(T value) {
        set(value);
    }

    /**
     * The field must be array-typed. With 2 held and 3 given, a 5-long array gets the old items at
     * 0 and 1 and the new ones at 2 to 4; a null field counts as empty.
     */
    public void append(Collection<?> values) {
        Object old = get();
        int length = old == null ? 0 : Array.getLength(old);
        Object merged = Array.newInstance(field.getType().getComponentType(), length + values.size());
        if (old != null) {
            System.arraycopy(old, 0, merged, 0, length);
        }
        for (Object value : values) {
            Array.set(merged, length++, value);
        }
        set(merged);
    }

    private Object get() {
        try {
            return field.get(instance);
        } catch (IllegalAccessException e) {
            throw new DexPathListException(e);
        }
    }

    private void set(Object value) {
        try {
            field.set(instance, value);
        } catch (IllegalAccessException e) {
            throw new DexPathListException(e);
        }
    }
}
