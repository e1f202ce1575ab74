/*
 * Static helpers that compare and hash arrays, treating null and zero-length arrays as equal. The
 * object-array pair also skips null elements, so arrays that objectArraysEqual calls equal also
 * get equal hashes.
 */
package au.com.lanvobex.humm;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ArrayUtils {
    public static final Object LOCK;

    static {
        Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        LOCK = new Object();
    }

    public static boolean intArraysEqual(int[] a, int[] b) {
        // A null or empty a matches only a null or empty b; otherwise Arrays.equals decides, and
        // it returns false for a null b. So a = {} and b = null are equal, but a = {1} and b =
        // null are not.
        return a == null || a.length == 0 ? b == null || b.length == 0 : Arrays.equals(a, b);
    }

    /**
     * Applies the same null-or-empty rule as intArraysEqual, for long arrays.
     */
    public static boolean longArraysEqual(long[] a, long[] b) {
        return a == null || a.length == 0 ? b == null || b.length == 0 : Arrays.equals(a, b);
    }

    // Compares arrays element by element, skipping null entries on both sides.
    public static boolean objectArraysEqual(Object[] a, Object[] b) {
        // A null array counts as length zero, so null, {} and {null, null} all compare equal.
        int aLength = a == null ? 0 : a.length;
        int bLength = b == null ? 0 : b.length;
        int aIndex = 0;
        int bIndex = 0;

        // Each pass moves both indices past nulls, then either finishes or compares one non-null
        // pair, and the loop exits only by return. For example, {x, null, y} against {x, y}
        // matches x with x, skips the null, then matches y with y and returns true.
        while(true) {
            while(true) {
                while (aIndex < aLength && a[aIndex] == null) {
                    ++aIndex;
                }

                while (bIndex < bLength && b[bIndex] == null) {
                    ++bIndex;
                }

                boolean aEnd = aIndex >= aLength;
                boolean bEnd = bIndex >= bLength;
                if (aEnd && bEnd) {
                    return true;
                }

                // Exactly one side still has non-null elements left, so the arrays differ.
                if (aEnd != bEnd) {
                    return false;
                }

                // The skip loops guarantee both elements are non-null here, so equals is called on
                // a's element without a null check.
                if (!a[aIndex].equals(b[bIndex])) {
                    return false;
                }

                ++aIndex;
                ++bIndex;
            }
        }
    }

    /**
     * Null elements are skipped so the hash agrees with objectArraysEqual: {x, null} and {x} both
     * give 0 * 31 + x.hashCode() = x.hashCode().
     */
    public static int objectArrayHashCode(Object[] objects) {
        int result = 0;
        int length = objects == null ? 0 : objects.length;

        for(int i = 0; i < length; ++i) {
            Object object = objects[i];
            if (object != null) {
                result = result * 31 + object.hashCode();
            }
        }

        return result;
    }

}
