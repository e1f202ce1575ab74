/*
 * Binder-style interface with one remote call that passes a request id, a Bundle of parameters and
 * a ScannerServiceInterface callback object.
 */
package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface CallbackService extends IInterface {

    void sendRequest(String requestId, Bundle parameters, ScannerServiceInterface callback) throws RemoteException;
}
