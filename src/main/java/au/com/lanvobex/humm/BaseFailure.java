package au.com.lanvobex.humm;

/**
 * A request failure that wraps the error that caused it: a request error (hg, the Volley error of
 * the request stand-ins), like WrappedException.
 */
public class BaseFailure extends hg {
    public BaseFailure(Throwable cause) {
        super(cause);
    }
}
