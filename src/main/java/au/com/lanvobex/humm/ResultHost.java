package au.com.lanvobex.humm;

/**
 * The owner a CallbackListener is created for; the listener keeps nothing of it.
 */
public final class ResultHost {
}
