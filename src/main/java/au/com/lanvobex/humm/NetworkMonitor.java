package au.com.lanvobex.humm;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.lormero.sdk.MobileSdkService;

/**
 * Keeps the service's NetworkReceiver registered for connectivity changes, delivered on this
 * handler's thread. The service unregisters it on destroy.
 */
public class NetworkMonitor extends Handler {
    public Context context;
    public NetworkReceiver receiver;

    public NetworkMonitor(MobileSdkService service) {
        super();
        this.context = service;
        this.receiver = new NetworkReceiver(service);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, this);
    }
}
