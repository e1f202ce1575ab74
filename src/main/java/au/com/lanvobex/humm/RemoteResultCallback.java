/*
 * Binder interface whose single call delivers a service request to a callback.
 */
package au.com.lanvobex.humm;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteResultCallback extends IInterface {

    void send(ServiceCallback callback, ServiceRequest request) throws RemoteException;
}
