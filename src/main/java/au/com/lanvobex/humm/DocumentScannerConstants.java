/*
 * Builds string keys once at class load from this class's simple name: TAG is the name itself, and
 * the result, selfie and error keys are TAG followed by .RESULT, .SELFIE and .ERROR.
 */
package au.com.lanvobex.humm;

public final class DocumentScannerConstants {
    public static final String ERROR_KEY;
    public static final DocumentScannerConstants INSTANCE = null;
    public static final String RESULT_KEY;
    public static final String SELFIE_KEY;
    public static final String TAG;

    static {
        String simpleName = DocumentScannerConstants.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "DocumentScannerService::class.java.simpleName");
        TAG = simpleName;
        RESULT_KEY = StringBuilders.concat(simpleName, ".RESULT");
        SELFIE_KEY = StringBuilders.concat(TAG, ".SELFIE");
        ERROR_KEY = StringBuilders.concat(TAG, ".ERROR");
    }
}
