package au.com.lanvobex.humm;

/**
 * The clock Firebase Performance's samplers are given (PerformanceMonitor makes one per monitor).
 */
public final class TimeSource {
}
