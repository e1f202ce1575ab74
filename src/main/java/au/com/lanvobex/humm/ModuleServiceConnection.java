/*
 * Holds a binding to the Play Store's asset-module service. bind and close lock the instance so
 * the bound flag stays in step with the bind and unbind calls. The connection callbacks set or
 * clear service, which is volatile so that readers on other threads see the latest value.
 */
package au.com.lanvobex.humm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

/**
 * CookieStore2's binding to the Play Store's asset-module service. service is the connected
 * service (null while unbound); close() ends the binding.
 */
public final class ModuleServiceConnection implements ServiceConnection {

    public static final String ACTION = "com.google.android.play.core.assetmoduleservice.BIND_ASSET_MODULE_SERVICE";

    public final Context context;

    public volatile AssetModuleService service;

    private boolean bound;

    public ModuleServiceConnection(Context context) {
        this.context = context;
    }

    public final synchronized boolean bind() {
        if (!bound) {
            Intent intent = new Intent(ACTION).setPackage("com.android.vending");
            // bound takes bindService's answer, so a refused bind leaves it false and a later call
            // tries again.
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
        return bound;
    }

    public final synchronized void close() {
        if (bound) {
            bound = false;
            service = null;
            context.unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        IInterface local = binder.queryLocalInterface(AssetModuleService.DESCRIPTOR);
        // Only a local AssetModuleService is kept; a binder from another process has no local
        // interface, so service stays null.
        service = local instanceof AssetModuleService ? (AssetModuleService) local : null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
