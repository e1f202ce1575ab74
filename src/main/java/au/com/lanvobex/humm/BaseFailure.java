package au.com.lanvobex.humm;

/**
 * A failure that wraps the error that caused it.
 */
public class BaseFailure extends Exception {
    public BaseFailure(Throwable cause) {
        super(cause);
    }
}
