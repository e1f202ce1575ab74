/*
 * Unchecked exception that only wraps a cause.
 */
package au.com.lanvobex.humm;

public class ProcessingException extends RuntimeException {

    public ProcessingException(Throwable cause) {
        super(cause);
    }
}
