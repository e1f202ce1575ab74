/*
 * Checked exception carrying a numeric code and a message; getMessage returns the message stored
 * here, not one held by the superclass.
 */
package au.com.lanvobex.humm;

public final class ScanException extends Exception {
    public final int code;
    public final String detailMessage;

    public ScanException(int code, String detailMessage) {
        this.code = code;
        this.detailMessage = detailMessage;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.detailMessage;
    }
}
