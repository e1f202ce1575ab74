/*
 * Binder base that serves as its own IInterface, registered under the descriptor passed to the
 * constructor. onTransact first offers codes above LAST_CALL_TRANSACTION to the platform Binder
 * handling. For user codes it checks the interface token in the incoming parcel. Anything not
 * handled goes to dispatchTransaction, which subclasses override; the base version throws.
 */
package au.com.lanvobex.humm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceBinder extends Binder implements IInterface {

    public InterfaceBinder(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int code, Parcel parcel) throws RemoteException {
        throw null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws if the caller wrote a different interface token, so
            // dispatchTransaction only sees matching parcels.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return this.dispatchTransaction(code, data);
    }
}
