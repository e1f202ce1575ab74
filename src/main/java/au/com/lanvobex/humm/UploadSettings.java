package au.com.lanvobex.humm;

/**
 * Upload settings; clientId is the id uploads are sent under.
 */
public final class UploadSettings {
    public volatile String clientId;
}
