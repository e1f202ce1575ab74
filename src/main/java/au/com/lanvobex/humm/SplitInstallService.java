package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The Play Store's split install service
 * (com.google.android.play.core.splitinstall.protocol.ISplitInstallService), as far as it is called.
 */
public interface SplitInstallService extends IInterface {
    void startInstall(String packageName, List<Bundle> modules, Bundle extras, SplitInstallCallback callback) throws RemoteException;

    void cancelInstall(String packageName, int sessionId, Bundle extras, SplitInstallCallback callback) throws RemoteException;
}
