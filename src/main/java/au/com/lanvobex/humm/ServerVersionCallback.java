package au.com.lanvobex.humm;

/**
 * Answer of the ID-scan server's version call (CustomerJourney's Pending step).
 */
public interface ServerVersionCallback {

    void onSuccess(ServerVersionInfo info);

    void onError(int code, String message);
}
