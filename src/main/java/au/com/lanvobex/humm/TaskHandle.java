package au.com.lanvobex.humm;

/**
 * The task a LatchCallback waits for; the callback keeps nothing of it.
 */
public final class TaskHandle {
}
