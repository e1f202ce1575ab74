package au.com.lanvobex.humm;

/**
 * The single shared log wrapper of Firebase Performance, made the first time a
 * FirebasePerformanceLogger is.
 */
public final class LogWrapper {
    public static LogWrapper instance;
}
