package au.com.lanvobex.humm;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.GmsClientSupervisor;

import java.util.Collections;
import java.util.Set;

/**
 * A Play services client (Play services' BaseGmsClient) under the names this package's clients
 * override: getInterfaceDescriptor gives the service's interface descriptor and createInterface
 * turns the service's binder into its interface. It needs no sign-in scopes or extra features.
 */
public abstract class ApiClient<T extends IInterface> extends BaseGmsClient<T> implements Api.Client {

    protected ApiClient(Context context, Looper looper, GmsClientSupervisor supervisor, GoogleApiAvailabilityLight availability,
                        int serviceId, BaseConnectionCallbacks connectionCallbacks,
                        BaseOnConnectionFailedListener connectionFailedListener, String realClientName) {
        super(context, looper, supervisor, availability, serviceId, connectionCallbacks, connectionFailedListener, realClientName);
    }

    public abstract String getInterfaceDescriptor();

    public abstract T createInterface(IBinder binder);

    @Override
    protected final String getServiceDescriptor() {
        return getInterfaceDescriptor();
    }

    @Override
    protected final T createServiceInterface(IBinder binder) {
        return createInterface(binder);
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }
}
