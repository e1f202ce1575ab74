package au.com.lanvobex.humm;

public final class ExpiringError extends CodedError {
    public final int errorCode;
    public final String message;
    public final long timestampMillis;

    /**
     * code and description go to CodedError. errorCode is a separate value and is not derived from code.
     */
    public ExpiringError(int code, String description, int errorCode, long timestampMillis, String message) {
        super(code, description);
        this.errorCode = errorCode;
        this.timestampMillis = timestampMillis;
        this.message = message;
    }
}
