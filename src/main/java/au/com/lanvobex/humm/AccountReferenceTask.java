package au.com.lanvobex.humm;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads conditional user properties from the service into resultRef: for another app (appId
 * given) by package, origin and name prefix, otherwise for this app's record. Threads waiting on
 * resultRef are woken whatever the outcome; a failure leaves an empty list.
 */
public final class AccountReferenceTask implements Runnable {
    public final AppComponent host;
    public final AtomicReference resultRef;
    public final String appId;
    public final String origin;
    public final String prefix;
    public final AccountRecord record;

    public AccountReferenceTask(AppComponent host, AtomicReference resultRef, String appId, String origin, String prefix, AccountRecord record) {
        this.host = host;
        this.resultRef = resultRef;
        this.appId = appId;
        this.origin = origin;
        this.prefix = prefix;
        this.record = record;
    }

    @Override
    public void run() {
        synchronized (resultRef) {
            try {
                BinderHandle service = host.binder;
                if (service == null) {
                    host.getLogger().error.log("Failed to get conditional properties; not connected to service", appId);
                    resultRef.set(Collections.emptyList());
                    return;
                }
                if (TextUtils.isEmpty(appId)) {
                    resultRef.set(service.getResults(origin, prefix, record));
                } else {
                    resultRef.set(service.queryResults(appId, origin, prefix));
                }
                host.afterServiceCall();
            } catch (RemoteException e) {
                host.getLogger().error.logWithCause("Failed to get conditional properties; remote exception", e);
                resultRef.set(Collections.emptyList());
            } finally {
                resultRef.notifyAll();
            }
        }
    }
}
