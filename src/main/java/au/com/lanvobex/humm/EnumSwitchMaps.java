package au.com.lanvobex.humm;
import com.google.protobuf.JavaType;

public final class EnumSwitchMaps {
    /**
     * Each table is indexed by enum ordinal; entries left at zero match no case.
     */
    public static final int[] $SwitchMap$au$com$lanvobex$humm$FieldJavaType;
    public static final int[] $SwitchMap$au$com$lanvobex$humm$ValueKind;

    static {
        JavaType.values();
        $SwitchMap$au$com$lanvobex$humm$FieldJavaType = new int[10];
        // Each try keeps a missing enum constant from failing class initialisation.
        try {
            JavaType type = JavaType.BYTE_STRING;
            $SwitchMap$au$com$lanvobex$humm$FieldJavaType[7] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.MESSAGE;
            $SwitchMap$au$com$lanvobex$humm$FieldJavaType[9] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.STRING;
            $SwitchMap$au$com$lanvobex$humm$FieldJavaType[6] = 3;
        } catch (NoSuchFieldError e) {}
        FieldKind.values();
        $SwitchMap$au$com$lanvobex$humm$ValueKind = new int[4];
        try {
            $SwitchMap$au$com$lanvobex$humm$ValueKind[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$au$com$lanvobex$humm$ValueKind[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$au$com$lanvobex$humm$ValueKind[0] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
