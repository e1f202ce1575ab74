package au.com.lanvobex.humm;

public final class SchemaProvider {

    public static final MessageSchema3 fullSchema = getForFullRuntime();
    public static final MessageSchema3 liteSchema = new LiteMapFieldSchema();

    // Loads the full-runtime schema by reflection; null when that class is not present.
    private static MessageSchema3 getForFullRuntime() {
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
            return (MessageSchema3) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
