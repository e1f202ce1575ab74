/*
 * Holds two map-field schemas. fullSchema is loaded by reflection from the protobuf full runtime
 * class and stays null when that class cannot be found or instantiated. liteSchema is always a
 * LiteMapFieldSchema.
 */
package au.com.lanvobex.humm;

public final class MapFieldSchemas {
    public static final MessageSchema3 fullSchema;
    public static final MessageSchema3 liteSchema;

    static {
        MessageSchema3 result = null;

        try {
            Class<?> fullSchemaClass = Class.forName("com.google.protobuf.MapFieldSchemaFull");
            result = (MessageSchema3) fullSchemaClass.getDeclaredConstructor().newInstance();

        } catch(Exception ignore) {
        }
        fullSchema = result;
        liteSchema = new LiteMapFieldSchema();
    }
}
