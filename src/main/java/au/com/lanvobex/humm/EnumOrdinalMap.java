package au.com.lanvobex.humm;

import com.google.protobuf.GeneratedMessageLite;

/**
 * A map between enum constants and ordinals
 */
public final class EnumOrdinalMap {
    /**
     * Sized to the constant count of MethodToInvoke. Each assigned slot holds a 1-based case number, and
     * unassigned slots stay 0.
     */
    public static final int[] ordinalMap = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        // Each slot is set in its own try block, so a caught error on one does not stop the later
        // ones.
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
