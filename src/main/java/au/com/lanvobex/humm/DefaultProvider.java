package au.com.lanvobex.humm;

public final class DefaultProvider implements hf0 {
    /**
     * A single shared instance that declares no members of its own.
     */
    public static final hf0 INSTANCE = new DefaultProvider();
}
