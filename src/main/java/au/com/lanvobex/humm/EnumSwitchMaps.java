/*
 * Builds int tables that turn protobuf JavaType and FieldKind constants into small case numbers
 * for switch statements. Entries that are not assigned stay zero. Each assignment sits in its own
 * try block, so a missing constant leaves only that entry unset.
 */
package au.com.lanvobex.humm;
import com.google.protobuf.JavaType;

public final class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$google$protobuf$JavaType;
    public static final int[] $SwitchMap$au$com$lanvobex$humm$FieldKind;

    static {
        JavaType.values();
        // Ten slots for JavaType and four for FieldKind; the values() call before each table makes
        // the enum class load first.
        $SwitchMap$com$google$protobuf$JavaType = new int[10];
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
