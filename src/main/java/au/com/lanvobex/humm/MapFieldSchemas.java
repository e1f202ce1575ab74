package au.com.lanvobex.humm;

public final class MapFieldSchemas {
    public static final MapFieldSchema fullSchema;
    public static final MapFieldSchema liteSchema;

    static {
        MapFieldSchema result = null;

        try {
            Class<?> fullSchemaClass = Class.forName("com.google.protobuf.MapFieldSchemaFull");
            result = (MapFieldSchema) fullSchemaClass.getDeclaredConstructor().newInstance();

        } catch(Exception ignore) {
        }
        fullSchema = result;
        liteSchema = new MapFieldSchemaLite();
    }
}
