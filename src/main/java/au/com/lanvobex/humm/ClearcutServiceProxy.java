/*
 * Sends log events to a remote Clearcut logger service by writing each call into a parcel from
 * ServiceProxy and transacting it over the binder.
 */
package au.com.lanvobex.humm;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote Clearcut logger service.
 */
public final class ClearcutServiceProxy extends ServiceProxy implements ClearcutService {
    public ClearcutServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.clearcut.internal.IClearcutLoggerService");
    }

    @Override
    public void logEvent(IClearcutLoggerCallbacks callbacks, ClearcutLogger event) throws RemoteException {
        // The callbacks' binder is written before the event, and a parcel is read in the order it
        // was written, so swapping the two writes breaks the call; a null callbacks throws at
        // asBinder.
        Parcel data = obtainParcel();
        data.writeStrongBinder(callbacks.asBinder());
        ParcelHelper.writeParcelable(data, event);
        transact(1, data);
    }
}
