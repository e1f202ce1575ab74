package au.com.lanvobex.humm;

/**
 * A class loader's DexPathList could not be read or changed as SplitCompat needs.
 */
public final class DexPathListException extends RuntimeException {
    public DexPathListException(String message) {
        super(message);
    }

    public DexPathListException(Throwable cause) {
        super(cause);
    }
}
