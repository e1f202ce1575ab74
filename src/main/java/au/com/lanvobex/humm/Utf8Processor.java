package au.com.lanvobex.humm;

/**
 * The UTF-8 processor chosen when direct memory access is available (UnsafeSupport). This copy
 * has no direct memory access, so it processes arrays like the fallback.
 */
public final class Utf8Processor extends Utf8Fallback {
}
