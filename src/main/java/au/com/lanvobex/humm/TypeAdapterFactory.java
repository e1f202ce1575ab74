package au.com.lanvobex.humm;

/**
 * Creates a {@link TypeAdapter} for supported types.
 */
public interface TypeAdapterFactory {
    boolean supports(Class<?> type);

    MessageInfo createAdapter(Class<?> type);
}
