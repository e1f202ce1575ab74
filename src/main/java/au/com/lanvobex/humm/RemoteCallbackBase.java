/*
 * Abstract remote connection contract: connection status, disconnect, a listener setter and a
 * session getter that may throw RemoteException.
 */
package au.com.lanvobex.humm;

import android.os.RemoteException;

public abstract class RemoteCallbackBase {

    public abstract void disconnect();

    public abstract void setListener(InstallReferrerListener installReferrerListener);

    public abstract boolean isConnected();

    public abstract RemoteSession getSession() throws RemoteException;
}
