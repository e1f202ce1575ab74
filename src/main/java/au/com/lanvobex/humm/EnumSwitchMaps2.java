/*
 * Lookup tables that turn an enum constant's position into a small case number from 1 to 3 for
 * switch statements. A slot left unset stays 0.
 */
package au.com.lanvobex.humm;
import com.google.protobuf.JavaType;

public final class EnumSwitchMaps2 {
    public static final int[] $SwitchMap$com$google$protobuf$JavaType;
    public static final int[] $SwitchMap$au$com$lanvobex$humm$FieldKind;
    static {
        // values() is called first so that each enum class is initialised before its table is
        // filled.
        JavaType.values();
        $SwitchMap$com$google$protobuf$JavaType = new int[10];
        // Each assignment sits in its own try, so a constant missing at runtime skips only its own
        // slot and leaves the other entries in place.
        try {
            JavaType type = JavaType.BYTE_STRING;
            $SwitchMap$com$google$protobuf$JavaType[7] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.MESSAGE;
            $SwitchMap$com$google$protobuf$JavaType[9] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.STRING;
            $SwitchMap$com$google$protobuf$JavaType[6] = 3;
        } catch (NoSuchFieldError e) {}
        FieldKind.values();
        // The table has four slots; only three are filled, so the remaining position reads 0.
        $SwitchMap$au$com$lanvobex$humm$FieldKind = new int[4];
        try {
            $SwitchMap$au$com$lanvobex$humm$FieldKind[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$au$com$lanvobex$humm$FieldKind[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$au$com$lanvobex$humm$FieldKind[0] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
