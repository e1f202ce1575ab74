package au.com.lanvobex.humm;

/**
 * Delivers one result to the listener registered on it.
 */
public interface ResultChannel {

    interface OnResultListener<T> {
        void onResult(T result);
    }
}
