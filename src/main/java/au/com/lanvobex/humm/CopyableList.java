package au.com.lanvobex.humm;

import java.util.ArrayList;
import java.util.List;

public final class CopyableList<E> extends AbstractList<E>
{
    public static final CopyableList<Object> EMPTY = new CopyableList<>();

    public final List<E> items;

    /**
     * EMPTY is marked immutable at class load. Every mutator checks ensureMutable before touching
     * items.
     */
    static
    {
        EMPTY.mutable = false;
    }

    public CopyableList()
    {
        super();
        items = new ArrayList<>(10);
    }

    public CopyableList(List<E> list)
    {
        // Wraps the given list without copying, so changes made through either one show in both.
        items = list;
    }

    @Override
    public final void add(int location, E object)
    {
        ensureMutable();
        items.add(location, object);
        modCount++;
    }

    @Override
    public final E get(int location)
    {
        return items.get(location);
    }

    @Override
    public final E remove(int location)
    {
        ensureMutable();
        Object result = items.remove(location);
        modCount++;
        return (E) result;
    }

    @Override
    public final E set(int location, E object)
    {
        ensureMutable();
        Object result = items.set(location, object);
        modCount++;
        return (E) result;
    }

    @Override
    public final int size()
    {
        return items.size();
    }

    @Override
    public final RandomAccessList subList(int capacity)
    {
        // capacity must be at least size(). The copy holds every current element.
        if (capacity < size()) throw new IllegalArgumentException();
        List result = new ArrayList(capacity);
        result.addAll(items);
        return new CopyableList(result);
    }
}
