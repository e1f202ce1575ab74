/*
 * Scanner error type that passes its message to DecodeException2.
 */
package au.com.lanvobex.humm;

public final class ScannerException extends DecodeException2 {
    public ScannerException(String message) {
        super(message);
    }
}
