package au.com.lanvobex.humm;

import android.os.IInterface;

/**
 * The Clearcut logger service's binder interface
 * ("com.google.android.gms.clearcut.internal.IClearcutLoggerService"); a remote one is reached
 * through ClearcutServiceProxy.
 */
public interface ClearcutService extends IInterface {
}
