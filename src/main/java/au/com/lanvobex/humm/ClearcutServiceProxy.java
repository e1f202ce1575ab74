package au.com.lanvobex.humm;

import android.os.IBinder;

/**
 * Client side of a remote Clearcut logger service.
 */
public final class ClearcutServiceProxy extends ServiceProxy implements ClearcutService {
    public ClearcutServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.clearcut.internal.IClearcutLoggerService");
    }
}
