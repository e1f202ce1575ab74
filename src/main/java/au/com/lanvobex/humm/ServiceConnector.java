package au.com.lanvobex.humm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The connection to the measurement service for one AnalyticsHost (owner, component and host are
 * that one host). connecting is true while a bind is under way. Connect and disconnect are handed
 * to the host's worker thread.
 */
public final class ServiceConnector implements ServiceConnection {
    public final AnalyticsHost owner;
    public final AnalyticsHost component;
    public final AnalyticsHost host;
    public volatile boolean connecting;

    public ServiceConnector(AnalyticsHost host) {
        this.owner = host;
        this.component = host;
        this.host = host;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service == null) {
            connecting = false;
            host.getLogger().error.log("Service connected with null binder");
            return;
        }
        IInterface local = service.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
        BinderHandle handle = local instanceof BinderHandle ? (BinderHandle) local : new MeasurementServiceProxy(service);
        host.getScheduler().post(new ServiceConnectedTask(this, handle));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        host.getLogger().info.log("Service disconnected");
        host.getScheduler().post(new ComponentStarter(this, name));
    }
}
