package au.com.lanvobex.humm;

public final class EnumSwitchMaps {
    /**
     * Each table is indexed by enum ordinal; entries left at zero match no case.
     */
    public static final int[] $SwitchMap$au$com$lanvobex$humm$FieldJavaType;
    public static final int[] $SwitchMap$au$com$lanvobex$humm$ValueKind;

    static {
        FieldJavaType.values();
        $SwitchMap$au$com$lanvobex$humm$FieldJavaType = new int[10];
        // Each try keeps a missing enum constant from failing class initialisation.
        try {
            FieldJavaType type = FieldJavaType.BYTE_STRING;
            $SwitchMap$au$com$lanvobex$humm$FieldJavaType[7] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FieldJavaType type = FieldJavaType.MESSAGE;
            $SwitchMap$au$com$lanvobex$humm$FieldJavaType[9] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FieldJavaType type = FieldJavaType.STRING;
            $SwitchMap$au$com$lanvobex$humm$FieldJavaType[6] = 3;
        } catch (NoSuchFieldError e) {}
        ValueKind.values();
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
