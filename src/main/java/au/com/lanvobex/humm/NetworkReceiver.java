/*
 * Broadcast receiver tied to a MobileSdkService that reacts to each non-sticky broadcast by
 * checking connectivity, using the service as the Context. When offline, it posts message 1 to the
 * service's eventHandler under the service's lock and logs the loss. Otherwise it calls
 * onNetworkRestored.
 */
package au.com.lanvobex.humm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lormero.sdk.MobileSdkService;

public class NetworkReceiver extends BroadcastReceiver {

    public MobileSdkService service = null;

    public NetworkReceiver(MobileSdkService service) {
        super();

        this.service = service;
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network, and true only when
     * the active network reports connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            return activeNetwork != null && activeNetwork.isConnected();
        } else {
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Skips the sticky broadcast replayed at registration, so only broadcasts delivered
            // after registration act.
            if (isInitialStickyBroadcast()) {
                return;
            }

            // Connectivity is checked through the service as Context, not through the context
            // handed to onReceive.
            if (!isNetworkConnected(this.service)) {
                MobileSdkService service = this.service;
                synchronized (service) {
                    service.eventHandler.sendEmptyMessage(1);
                    GibLogger.info(MobileSdkService.TAG, "Connection to Internet disappeared");
                }
            } else {
                this.service.onNetworkRestored();
            }
        } catch (Exception ex) {
            // Exceptions are logged here rather than thrown out of onReceive.
            GibLogger.errorWithThrowable("NetworkReceiver", "onReceive", ex);
        }
    }
}
