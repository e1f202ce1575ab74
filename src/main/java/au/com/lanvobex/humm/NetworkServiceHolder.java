/*
 * Holds a single NetworkHost; a null argument is rejected, so networkService is never null.
 */
package au.com.lanvobex.humm;

public final class NetworkServiceHolder {

    public NetworkServiceHolder(NetworkHost networkService) {
        if (networkService == null) {
            Intrinsics.throwParameterIsNullException("networkService");
            throw null;
        }

        this.networkService = networkService;
    }

    public final NetworkHost networkService;
}
