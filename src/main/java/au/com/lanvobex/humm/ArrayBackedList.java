/*
 * A read-only list over an array that is held by reference, not copied. Element i is read from
 * slot offset + 2i. Example: offset 1 and length 3 read slots 1, 3 and 5.
 */
package au.com.lanvobex.humm;
import com.google.common.base.Preconditions;

public final class ArrayBackedList extends ImmutableList<Object> {
    public final transient Object[] array;
    public final transient int offset;
    public final transient int length;

    public ArrayBackedList(Object[] array, int offset, int length) {
        this.array = array;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, this.length);
        // Entries are stored interleaved, so every second slot is read.
        return this.array[(i * 2) + this.offset];
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final boolean isPartialView() {
        // Returns true because the list shares its backing array instead of owning one.
        return true;
    }
}
