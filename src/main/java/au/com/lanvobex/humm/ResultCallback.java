package au.com.lanvobex.humm;

/**
 * Answer of a server call that carries no screen data (the NFC step's skip call): success with the
 * response, or an error code and message. onResult is the form CallbackListener calls.
 */
public interface ResultCallback {

    void onSuccess(Object data);

    void onError(int errorCode, String errorMessage);

    default void onResult(Object result) {
        onSuccess(result);
    }
}
