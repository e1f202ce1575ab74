package au.com.lanvobex.humm;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * A list of doubles that wraps a primitive {@code double[]} to minimize autoboxing and array
 * allocation.
 */
public final class DoubleArrayList extends AbstractProtobufList
        implements RandomAccessList, RandomAccess {

    static {
        // Builds an immutable instance; the instance itself is not kept.
        new DoubleArrayList().isMutable = false;
    }

    /** The backing store for the list. */
    public double[] values;

    /**
     * The size of the list distinct from the length of the array. That is, it is the number of
     * elements set in the list.
     */
    public int size;

    /**
     * Constructs a new mutable {@code DoubleArrayList} with default capacity.
     */
    public DoubleArrayList() {
        // Starts with capacity 10 and no elements in use.
        this(new double[10], 0);
    }

    /** Wraps {@code other}, of which the first {@code size} elements are in use. */
    public DoubleArrayList(double[] other, int size) {
        // The array is used as given, not copied. size must not exceed other.length.
        values = other;
        this.size = size;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureIsMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        // Shifts the tail down over the removed range. For example, size 5 with range 1..3 leaves
        // size 3.
        System.arraycopy(values, toIndex, values, fromIndex, size - toIndex);
        size -= (toIndex - fromIndex);
        modCount++;
    }

    @Override
    public final void add(int index, Object element) {
        addDouble(index, (Double) element);
    }

    public final void addDouble(int index, double element) {
        ensureIsMutable();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }

        if (size < values.length) {
            // Shift everything over to make room
            System.arraycopy(values, index, values, index + 1, size - index);
        } else {
            // Resize to 1.5x the size
            double[] newArray = new double[Outlines.growCapacity(size, 3, 2, 1)];

            // Copy the elements to the left of the index
            System.arraycopy(values, 0, newArray, 0, index);

            // Copy the elements to the right of the index
            System.arraycopy(values, index, newArray, index + 1, size - index);
            values = newArray;
        }

        values[index] = element;
        size++;
        modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureIsMutable();

        Charset charset = Encodings.DEFAULT_CHARSET;
        Objects.requireNonNull(collection);

        // We specialize when adding another DoubleArrayList to avoid boxing elements.
        if (!(collection instanceof DoubleArrayList)) {
            return super.addAll(collection);
        }

        DoubleArrayList list = (DoubleArrayList) collection;
        if (list.size == 0) {
            return false;
        }

        // Compared as MAX_VALUE - size so that size + list.size cannot overflow before the check.
        int overflow = Integer.MAX_VALUE - size;
        if (overflow < list.size) {
            // We can't actually represent a list this large.
            throw new OutOfMemoryError();
        }

        int newSize = size + list.size;
        if (newSize > values.length) {
            // Grows to exactly newSize, leaving no spare room for later adds.
            values = Arrays.copyOf(values, newSize);
        }

        System.arraycopy(list.values, 0, values, size, list.size);
        size = newSize;
        modCount++;
        return true;
    }

    @Override
    public final boolean remove(Object o) {
        ensureIsMutable();
        for (int i = 0; i < size; i++) {
            // values[i] is boxed for equals, so a non-Double o never matches and a null o throws
            // NullPointerException.
            if (o.equals(values[i])) {
                System.arraycopy(values, i + 1, values, i, size - i - 1);
                --size;
                modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object remove(int index) {
        ensureIsMutable();
        checkIndex(index);
        double value = values[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(values, index + 1, values, index, size - index - 1);
        }
        size--;
        modCount++;
        return value;
    }

    @Override
    public final Object set(int index, Object element) {
        // Unboxing comes before the mutability check, so a non-Double element throws
        // ClassCastException even on an immutable list.
        double value = (Double) element;
        ensureIsMutable();
        checkIndex(index);
        double previousValue = values[index];
        values[index] = value;
        // modCount is unchanged because set does not alter the list's structure.
        return previousValue;
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return values[index];
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DoubleArrayList)) {
            return super.equals(o);
        }
        DoubleArrayList other = (DoubleArrayList) o;
        if (size != other.size) {
            return false;
        }

        final double[] arr = other.values;
        for (int i = 0; i < size; i++) {
            // Compared by bit pattern as in hashCode, so NaN matches NaN and 0.0 does not match -0.0.
            if (Double.doubleToLongBits(values[i]) != Double.doubleToLongBits(arr[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        for (int i = 0; i < size; i++) {
            // Folds in each element's bit pattern, starting from 1, with multiplier 31.
            result = (31 * result) + com.google.protobuf.Internal.hashLong(Double.doubleToLongBits(values[i]));
        }
        return result;
    }

    @Override
    public final RandomAccessList mutableCopyWithCapacity(int capacity) {
        // A capacity below size would drop elements, so it is refused.
        if (capacity < size) {
            throw new IllegalArgumentException();
        }
        return new DoubleArrayList(Arrays.copyOf(values, capacity), size);
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        return "Index:" + index + ", Size:" + size;
    }
}
