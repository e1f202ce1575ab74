/*
 * Binder base for a remote interface. It registers itself under a descriptor and splits incoming
 * transactions between Binder's own handling and dispatchTransaction, which subclasses override to
 * handle their calls.
 */
package au.com.lanvobex.humm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceStub extends Binder implements IInterface {
    public RemoteInterfaceStub(String descriptor) {
        // Registers this object under descriptor, so a same-process lookup gets this object
        // itself.
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean processed = false;
        // User call codes first have their interface token checked against the descriptor, which
        // throws SecurityException on a mismatch; higher system codes go to Binder first.
        if (code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            processed = super.onTransact(code, data, reply, flags);
        }

        if (processed) {
            return true;
        }

        return dispatchTransaction(code, data, reply, flags);
    }

    // Handles transactions not consumed by onTransact.
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Returns false by default, so no transaction is handled until a subclass overrides this.
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
