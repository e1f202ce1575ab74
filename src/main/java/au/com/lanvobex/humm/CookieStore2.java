package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's client of the Play Store's asset-module service (Play Core asset packs): it names
 * this package in every call, keeps the service alive on request and reports completed modules,
 * retrying those reports.
 */
public final class CookieStore2 {

    public static final PlayLogger logger = new PlayLogger("AssetPackServiceImpl");

    public final String packageName;

    public final ModuleServiceConnection connection;

    public final AtomicBoolean keepingAlive = new AtomicBoolean();

    public CookieStore2(Context context) {
        this.packageName = context.getPackageName();
        this.connection = new ModuleServiceConnection(context);
    }

    /** The client the asset-pack wiring makes, over its service connection. */
    public CookieStore2(Context context, HttpClient client) {
        this(context);
    }

    /** Asks the service to stay alive; a second request while one is pending is dropped. */
    public final void keepAlive() {
        if (!keepingAlive.compareAndSet(false, true)) {
            logger.log(4, "Service is already kept alive.", new Object[0]);
            return;
        }
        AssetModuleService service = connection.service;
        if (service == null) {
            // Not bound (or the binding ended): there is nothing to keep alive.
            keepingAlive.set(false);
            logger.log(5, "keepAlive: service not connected", new Object[0]);
            return;
        }
        try {
            service.keepAlive(packageName, getCallerInfo(), new KeepAliveCallback(this, new TaskCompletionSource<Void>()));
        } catch (RemoteException e) {
            keepingAlive.set(false);
            logger.logError(e, "keepAlive");
        }
    }

    /**
     * Reports a module as completed; on an error answer the callback retries while retriesLeft > 0.
     * A call that can't reach the service throws ServiceCallException.
     */
    public final void notifyModuleCompleted(int sessionId, String moduleName, int retriesLeft) {
        Bundle module = new Bundle();
        module.putInt("session_id", sessionId);
        module.putString("module_name", moduleName);
        AssetModuleService service = connection.service;
        if (service == null) {
            throw new ServiceCallException("notifyModuleCompleted: service not connected", null);
        }
        try {
            service.notifyModuleCompleted(packageName, module, getCallerInfo(),
                    new ModuleNotifyRetryCallback(this, new TaskCompletionSource<Void>(), sessionId, moduleName, retriesLeft));
        } catch (RemoteException e) {
            throw new ServiceCallException("notifyModuleCompleted", e);
        }
    }

    /** One bundle per installed pack: its name and version. */
    public static ArrayList<Bundle> convertPacks(Map packs) {
        ArrayList<Bundle> bundles = new ArrayList<>(packs.size());
        for (Object entry : packs.entrySet()) {
            Map.Entry pack = (Map.Entry) entry;
            Bundle bundle = new Bundle();
            bundle.putString("installed_asset_module_name", String.valueOf(pack.getKey()));
            bundle.putLong("installed_asset_module_version", ((Number) pack.getValue()).longValue());
            bundles.add(bundle);
        }
        return bundles;
    }

    /** Who is calling: the Play Core version the requests follow. */
    public static Bundle getCallerInfo() {
        Bundle bundle = new Bundle();
        bundle.putInt("playcore_version_code", 11003);
        return bundle;
    }
}
