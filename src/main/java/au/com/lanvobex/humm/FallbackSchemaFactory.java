package au.com.lanvobex.humm;

/**
 * The schema factory SchemaRegistry falls back to when protobuf's AndroidProto3SchemaFactory is
 * not on the class path. It knows no message layouts of its own, so every request fails with an
 * IllegalArgumentException naming the message type (the registry then caches nothing).
 */
public final class FallbackSchemaFactory implements ProviderFactory2 {

    @Override
    public <T> Schema<T> create(Class<T> clazz) {
        throw new IllegalArgumentException("No schema available for message type " + clazz.getName());
    }
}
