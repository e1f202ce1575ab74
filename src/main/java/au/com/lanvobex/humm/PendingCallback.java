package au.com.lanvobex.humm;

/**
 * Work handed to a CallbackHolder, run once by its CallbackRunner.
 */
public interface PendingCallback {
    void execute();
}
