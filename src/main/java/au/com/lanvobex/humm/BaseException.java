package au.com.lanvobex.humm;

import org.threeten.bp.DateTimeException;

/**
 * The date and time code's unchecked error, a threeten DateTimeException with a message.
 */
public class BaseException extends DateTimeException {
    public BaseException(String message) {
        super(message);
    }
}
