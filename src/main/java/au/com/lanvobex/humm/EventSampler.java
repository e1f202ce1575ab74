package au.com.lanvobex.humm;

/**
 * Decides which events of one kind ("Trace" or "Network") Firebase Performance keeps, reading the
 * time from its TimeSource and its rates from PerfConfig.
 */
public final class EventSampler {
    public final TimeSource timeSource;
    public final PerfConfig config;
    public final String kind;
    public final boolean loggingEnabled;

    public EventSampler(TimeSource timeSource, PerfConfig config, String kind, boolean loggingEnabled) {
        this.timeSource = timeSource;
        this.config = config;
        this.kind = kind;
        this.loggingEnabled = loggingEnabled;
    }
}
