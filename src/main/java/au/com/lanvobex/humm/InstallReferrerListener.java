package au.com.lanvobex.humm;

/**
 * Install referrer api listener
 */
public interface InstallReferrerListener {
    /**
     * Called to notify that setup is complete.
     * @param result The result of the setup process.
     */
    void onInstallReferrerSetupFinished(int result);

    /**
     * Called to notify that the connection to the Install Referrer service is lost.
     */
    void onInstallReferrerServiceDisconnected();
}
