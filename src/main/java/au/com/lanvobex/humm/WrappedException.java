package au.com.lanvobex.humm;

/**
 * Keeps the given throwable as its cause, passed unchanged to the superclass.
 */
public class WrappedException extends hg {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
