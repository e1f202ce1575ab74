package au.com.lanvobex.humm;

/**
 * A strategy that is used to record suppressed Throwables.
 */
public abstract class SuppressionStrategy {
    /**
     * Records suppressed against ex. Each implementation decides where the pair is kept.
     */
    public abstract void recordSuppressed(Throwable ex, Throwable suppressed);
}
