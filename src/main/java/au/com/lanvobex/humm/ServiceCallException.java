package au.com.lanvobex.humm;

/**
 * A call to a Play Store service (CookieStore2) that failed before the service answered, for
 * example because the binder died; the remote failure is the cause.
 */
public class ServiceCallException extends RuntimeException {

    public ServiceCallException(String message, Throwable cause) {
        super(message, cause);
    }
}
