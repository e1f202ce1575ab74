package au.com.lanvobex.humm;

/**
 * Holds the Callback type that DefaultCallback implements; the callback declares no members.
 */
public final class CallbackHost {
    private CallbackHost() {
    }

    public interface Callback {
    }
}
