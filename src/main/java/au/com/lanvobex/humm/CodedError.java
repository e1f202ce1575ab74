package au.com.lanvobex.humm;

/**
 * An error with a numeric code and a description (ExpiringError adds when it happened and the
 * code of its cause).
 */
public class CodedError extends Exception {
    public final int code;
    public final String description;

    public CodedError(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }
}
