/*
 * Stores protobuf unknown fields as parallel tags and values arrays, where only the first count
 * entries are live. Each tag packs a field number above three wire-type bits, and the type fixes
 * the value's class: Long for 0 and 1, ge0 for 2, a nested UnknownFieldSetLite2 for 3, and Integer
 * for 5. writeTo sends each entry through storeValue. getSerializedSize sums and memoizes a size
 * per entry, and equals and hashCode look only at live entries.
 */
package au.com.lanvobex.humm;

import java.io.IOException;
import java.util.Objects;

public final class UnknownFieldSetLite2 {
    public static final UnknownFieldSetLite2 DEFAULT_INSTANCE = new UnknownFieldSetLite2(0, new int[0], new Object[0], false);
    // -1 until the serialized size has been computed
    public int memoizedSerializedSize = -1;
    /**
     * Slots at or past count are ignored. The no-argument constructor gives capacity 8 with count
     * 0.
     */
    public int count;
    public int[] tags;
    public Object[] values;

    public UnknownFieldSetLite2() {
        this(0, new int[8], new Object[8], true);
    }

    /**
     * The arrays are kept as given, not copied, and must hold at least count entries.
     */
    public UnknownFieldSetLite2(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
    }

    public static void storeValue(int key, Object value, ii0 w) throws IOException {
        // Example: key 26 gives field 3 and type 2, and key 8 gives field 1 and type 0.
        int tagNumber = key >>> 3;
        int typeId = key & 7;
        if (typeId != 0) {
            if (typeId != 1) {
                if (typeId != 2) {
                    if (typeId != 3) {
                        if (typeId != 5) {
                            // Types 4, 6 and 7 land here and are rejected.
                            int ignored = lf0.d;
                            kf0 exception = new kf0("Protocol message tag had invalid wire type.");
                            throw new RuntimeException(exception);
                        }
                        ((re0) w).a.O(tagNumber, ((Integer) value).intValue());
                        return;
                    }
                    re0 output = (re0) w;
                    // A nested set is written recursively between two calls, one carrying the
                    // field number with 3 and the next with 4.
                    output.a.a(tagNumber, 3);
                    ((UnknownFieldSetLite2) value).writeTo(w);
                    output.a.a(tagNumber, 4);
                    return;
                }
                ((re0) w).a.d(tagNumber, (ge0) value);
                return;
            }
            ((re0) w).a.F(tagNumber, ((Long) value).longValue());
            return;
        }
        ((re0) w).a.c(tagNumber, ((Long) value).longValue());
    }

    public final int getSerializedSize() {
        int memoized = this.memoizedSerializedSize;
        // Nothing in this class resets the memo, so edits to count, tags or values after the first
        // call leave the old size in place.
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        for (int i = 0; i < this.count; i++) {
            int tag = this.tags[i];
            int tagNumber = tag >>> 3;
            int ztype = tag & 7;
            if (ztype != 0) {
                if (ztype != 1) {
                    if (ztype != 2) {
                        if (ztype == 3) {
                            // The shift doubles the tag size, once for each bracketing call, and
                            // the nested set's own size is added.
                            size += (pe0.Y(tagNumber) << 1) + ((UnknownFieldSetLite2) this.values[i]).getSerializedSize();
                        } else if (ztype != 5) {
                            int ignored = lf0.d;
                            kf0 exception = new kf0("Protocol message tag had invalid wire type.");
                            throw new IllegalStateException(exception);
                        } else {
                            ((Integer) this.values[i]).intValue();
                            // The cast above still rejects a value of the wrong class, and only
                            // the field number feeds the size.
                            size += pe0.S(tagNumber);
                        }
                    } else {
                        size += pe0.C(tagNumber, (ge0) this.values[i]);
                    }
                } else {
                    ((Long) this.values[i]).longValue();
                    size += pe0.L(tagNumber);
                }
            } else {
                size += pe0.H(tagNumber, ((Long) this.values[i]).longValue());
            }
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(ii0 w) throws IOException {
        // An empty set returns before the null check, so writeTo(null) on it does nothing.
        if (this.count == 0) {
            return;
        }
        Objects.requireNonNull(w);
        for (int i = 0; i < this.count; i++) {
            storeValue(this.tags[i], this.values[i], w);
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof UnknownFieldSetLite2)) {
            return false;
        }
        UnknownFieldSetLite2 lite = (UnknownFieldSetLite2) obj;
        int i = this.count;
        // Entries are compared in order, all tags first and then values with equals, so the same
        // fields in another order are unequal. The memoized size is ignored.
        if (i == lite.count) {
            int[] tags = this.tags;
            int[] otherTags = lite.tags;
            int i2 = 0;
            while (true) {
                if (i2 >= i) {
                    Object[] values = this.values;
                    Object[] otherValues = lite.values;
                    int i3 = this.count;
                    int i4 = 0;
                    while (true) {
                        if (i4 >= i3) {
                            return true;
                        }
                        if (!values[i4].equals(otherValues[i4])) {
                            return false;
                        }
                        i4++;
                    }
                } else if (tags[i2] != otherTags[i2]) {
                    return false;
                } else {
                    i2++;
                }
            }
        } else {
            return false;
        }
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int i = this.count;
        // With count 0 the result is (527*31 + 17)*31 + 17 = 506991, the same for every empty set,
        // as equals requires.
        int n = (i + 527) * 31;
        int[] tags = this.tags;
        int tagsHashCode = 17;
        for (int i2 = 0; i2 < i; i2++) {
            tagsHashCode = (tagsHashCode * 31) + tags[i2];
        }
        int n2 = (n + tagsHashCode) * 31;
        Object[] values = this.values;
        int i3 = this.count;
        int valuesHashCode = 17;
        for (int i4 = 0; i4 < i3; i4++) {
            valuesHashCode = (valuesHashCode * 31) + values[i4].hashCode();
        }
        return n2 + valuesHashCode;
    }
}
