package au.com.lanvobex.humm;

/**
 * The configuration SharedConfigHolder shares; it holds the value it was made with (none at
 * start).
 */
public final class SharedConfig {
    public final Object value;

    public SharedConfig(Object value) {
        this.value = value;
    }
}
