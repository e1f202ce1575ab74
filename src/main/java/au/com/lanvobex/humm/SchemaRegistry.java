/*
 * Caches one schema per message class and creates it on first request with a factory chosen when
 * the registry is built. getSchema checks the concurrent map, creates a schema on a miss and keeps
 * whichever one was stored first. getSchemaForMessage routes through it by the message's runtime
 * class.
 */
package au.com.lanvobex.humm;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Singleton responsible for creating and caching schema data.
 */
public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    public final ConcurrentMap<Class<?>, Schema<?>> schemaCache = new ConcurrentHashMap<>();
    public final ProviderFactory2 schemaFactory;

    public SchemaRegistry() {
        // The factory is chosen once per registry. Each registry has its own cache, and INSTANCE
        // is the shared one.
        schemaFactory = createSchemaFactory();
    }

    public final <T> Schema<T> getSchema(Class<T> messageType) {
        // Reading the charset constant initialises its holder class.
        Charset charset = Encodings.DEFAULT_CHARSET;
        Objects.requireNonNull(messageType, "messageType");
        Schema<T> schema = (Schema<T>)schemaCache.get(messageType);
        if (schema == null) {
            schema = schemaFactory.create(messageType);
            schema = Objects.requireNonNull(schema, "schema");
            // If two threads create a schema for the same class at once, putIfAbsent keeps the
            // first, and the other thread returns that one. Every caller therefore sees a single
            // instance per class.
            Schema<T> previous = (Schema<T>)schemaCache.putIfAbsent(messageType, schema);
            if (previous != null) {
                schema = previous;
            }
        }
        return schema;
    }

    /**
     * Uses the runtime class, so a subclass gets its own cache entry. A null message throws
     * NullPointerException.
     */
    public final <T> Schema<T> getSchemaForMessage(T message) {
        @SuppressWarnings("unchecked")
        Class<T> messageClass = (Class<T>) message.getClass();
        return getSchema(messageClass);
    }

    private static ProviderFactory2 createSchemaFactory() {
        // Falls back to the default factory when the Android schema factory cannot be loaded.
        String[] classNames = {
                "com.google.protobuf.AndroidProto3SchemaFactory"
        };
        for (String className : classNames) {
            // Attempt to instantiate the schema factory class.
            try {
                // Any Throwable from loading or constructing the class, including the class being
                // absent, is caught, and the next name is tried.
                ProviderFactory2 factory = (ProviderFactory2) Class.forName(className).getConstructor().newInstance();
                if (factory != null) {
                    return factory;
                }
            } catch (Throwable e) { }
        }
        return new FallbackSchemaFactory();
    }
}
