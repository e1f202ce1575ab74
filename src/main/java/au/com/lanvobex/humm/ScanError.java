package au.com.lanvobex.humm;

/**
 * A scanner error as DocumentScannerActivity broadcasts it (ActionResult2): 2 crop failed,
 * 5 camera, 6 user exit, 21 no camera permission.
 */
public final class ScanError {
    public final int code;
    public final String message;

    public ScanError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ScanError(code=" + code + ", message=" + message + ")";
    }
}
