package au.com.lanvobex.humm;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

/**
 * The Play Store's asset-module service as CookieStore2 calls it: each call names the calling
 * package and answers through the given callback.
 */
public interface AssetModuleService {

    String DESCRIPTOR = "com.google.android.play.core.assetpacks.protocol.IAssetModuleService";

    void syncPacks(String packageName, List<Bundle> installedPacks, ServiceCallback<?> callback) throws RemoteException;

    void cancelDownloads(String packageName, List<Bundle> modules, Bundle callerInfo, ServiceCallback<?> callback) throws RemoteException;

    void keepAlive(String packageName, Bundle callerInfo, ServiceCallback<?> callback) throws RemoteException;

    void notifyModuleCompleted(String packageName, Bundle module, Bundle callerInfo, ServiceCallback<?> callback) throws RemoteException;
}
