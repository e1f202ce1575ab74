/*
 * Base for Binder client proxies. obtainParcel makes a request parcel stamped with the interface
 * descriptor. transact sends that parcel and returns the reply, after rethrowing any exception the
 * remote side wrote into it.
 */
package au.com.lanvobex.humm;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(IBinder binder, String descriptor) {
        super();
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    /**
     * data is always recycled here, so callers must not reuse it. On success the caller owns the
     * reply and must recycle it. On a RuntimeException, including one rebuilt by readException,
     * the reply is recycled before the exception is rethrown.
     */
    public final Parcel transact(int id, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            // Flags 0 makes this a two-way call that blocks until the reply arrives.
            binder.transact(id, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }
}
