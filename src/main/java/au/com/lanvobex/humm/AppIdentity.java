package au.com.lanvobex.humm;

/**
 * The app measurement runs for; ensureReady throws while its app id is not known.
 */
public final class AppIdentity {
    public volatile String appId;

    public AppIdentity(String appId) {
        this.appId = appId;
    }

    public void ensureReady() {
        if (appId == null) {
            throw new IllegalStateException("App id not known yet");
        }
    }
}
