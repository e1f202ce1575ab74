package au.com.lanvobex.humm;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Clearcut logger service's binder interface
 * ("com.google.android.gms.clearcut.internal.IClearcutLoggerService"); a remote one is reached
 * through ClearcutServiceProxy.
 */
public interface ClearcutService extends IInterface {
    void logEvent(IClearcutLoggerCallbacks callbacks, ClearcutLogger event) throws RemoteException;
}
