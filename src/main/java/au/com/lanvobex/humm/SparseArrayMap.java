/*
 * Holds int keys and SparseValue entries in two parallel arrays, with size counting the slots in
 * use from index 0. Only those first size slots take part in clone, equals and hashCode. clone
 * copies the keys and fills the copy's values from each non-null value's copy method.
 */
package au.com.lanvobex.humm;

import java.util.ArrayList;

public final class SparseArrayMap implements Cloneable {

    public int[] keys;
    public SparseValue[] values;
    public int size;

    static {
        new ArrayList<>();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        int size = this.size;
        // new SparseArrayMap(size) always has room for size entries, since the rounded value is at
        // least size * 4 and divides by 4 exactly.
        SparseArrayMap copy = new SparseArrayMap(size);
        System.arraycopy(keys, 0, copy.keys, 0, size);

        for (int i = 0; i < size; i++) {

            if (values[i] != null) {
                copy.values[i] = values[i].copy();
            }

        }
        copy.size = size;

        return copy;
    }

    public SparseArrayMap() {
        this(10);
    }

    public SparseArrayMap(int size) {
        // Rounds the requested capacity up to an ideal allocation size.
        int idealIntArraySize = size * 4;
        // Example: the default 10 gives 40, and the first (1 << i) - 12 not below it is 52 at i =
        // 6, so both arrays get 13 slots; size 0 gives 4, so 1 slot.
        for (int i = 4; i < 32; i++) {
            if (idealIntArraySize <= (1 << i) - 12) {
                idealIntArraySize = (1 << i) - 12;
                break;
            }
        }
        int length = idealIntArraySize / 4;

        this.keys = new int[length];
        this.values = new SparseValue[length];
        this.size = 0;
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {

            return true;

        } else if (!(other instanceof SparseArrayMap)) {

            return false;

        } else {
            SparseArrayMap otherMap = (SparseArrayMap) other;
            if (this.size != otherMap.size)
                return false;
            int[] keys = this.keys;
            int[] otherKeys = otherMap.keys;
            int size = this.size;

            boolean equal = true;

            // Keys are compared slot by slot, so the same pairs held in a different order make two
            // maps unequal.
            for (int index = 0; index < size; index++) {
                if (keys[index] != otherKeys[index]) {
                    equal = false;
                    break;
                }
            }

            if (equal) {
                SparseValue[] values = this.values;
                SparseValue[] otherValues = otherMap.values;

                boolean equalValues = true;

                for (int index = 0; index < size; index++) {
                    if (values[index] == null ? otherValues[index] != null : !values[index].equals(otherValues[index])) {
                        equalValues = false;
                        break;
                    }
                }

                return equalValues;

            } else
                return false;
        }
    }

    @Override
    public final int hashCode() {

        int hashCode = 17;
        // Mixes keys and values in the same slot order that equals compares, so equal maps hash
        // alike.
        for (int i = 0; i < size; i++) {
            hashCode = hashCode * 31 + keys[i];
            hashCode = hashCode * 31 + (values[i] == null ? 0 : values[i].hashCode());
        }
        return hashCode;
    }

}
