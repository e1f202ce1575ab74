package au.com.lanvobex.humm;

/**
 * Maps each r80 constant's ordinal to a fixed case number from 1 to 18, so a switch keyed on these
 * numbers stays correct if r80's declaration order changes. Constants not listed read as 0.
 */
public final class FieldTypeSwitchMap {
    public static final int[] $SwitchMap$au$com$lanvobex$humm$r80;

    static {
        // Sized from r80 at run time, so every ordinal has a slot even if r80 has gained
        // constants.
        int[] iArr = new int[r80.values().length];
        $SwitchMap$au$com$lanvobex$humm$r80 = iArr;
        // Each assignment is guarded on its own, so a constant missing from the loaded r80 only
        // leaves its slot at 0 and does not fail class initialisation.
        try {
            iArr[r80.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.UINT32.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.SFIXED32.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.SFIXED64.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.SINT32.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.SINT64.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.ENUM.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.BYTES.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.STRING.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.GROUP.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[r80.MESSAGE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
    }
}
