/*
 * Exception subtype that carries only a message, passed to its base.
 */
package au.com.lanvobex.humm;

public class DecodeException extends BaseException {
    public DecodeException(String message) {
        super(message);
    }
}
