/*
 * A Play services client for the measurement service. It gives ApiClient the interface descriptor,
 * start action and minimum APK version, and turns the service's IBinder into a usable interface.
 * The descriptor string in getInterfaceDescriptor must stay identical to the one in
 * createInterface, since the binder lookup matches on it.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class MeasurementService extends ApiClient {

    public MeasurementService(Context context, Looper looper, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, ServiceSettings.forContext(context), PlayServicesChecker.CLIENT_VERSION, 93, connectionCallbacks, connectionFailedListener, null);
    }

    @Override // au.com.lanvobex.humm.ApiClient
    @NonNull
    public final String getInterfaceDescriptor() {
        return "com.google.android.gms.measurement.internal.IMeasurementService";
    }

    @Override // au.com.lanvobex.humm.ApiClient
    @NonNull
    public final String getStartServiceAction() {
        return "com.google.android.gms.measurement.START";
    }

    @Override // au.com.lanvobex.humm.ApiClient
    public final IInterface createInterface(IBinder iBinder) {
        // A null binder yields no interface.
        if (iBinder == null) {
            return null;
        }
        // When the binder lives in this process, queryLocalInterface returns the local object,
        // which is used directly if it is a BinderHandle. Otherwise every call goes through a
        // MeasurementServiceProxy wrapping the remote binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
        if (queryLocalInterface instanceof BinderHandle) {
            return (BinderHandle) queryLocalInterface;
        }
        return new MeasurementServiceProxy(iBinder);
    }

    @Override // au.com.lanvobex.humm.ApiClient
    public final int getMinApkVersion() {
        return 12451000;
    }
}
