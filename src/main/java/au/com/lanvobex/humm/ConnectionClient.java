/*
 * A client for the Play services sign-in service. The constructor adapts the API client's
 * connection and failure callbacks to the base client's listener types. The descriptor and start
 * action name the service for ApiClient, and createInterface turns the service's binder into an
 * interface.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClientSupervisor;

/**
 * The Play services sign-in client ("com.google.android.gms.signin.internal.ISignInService"): it
 * binds the sign-in service for the given client settings and tells the API client's callbacks
 * when it connects, is suspended or fails.
 */
public final class ConnectionClient extends ApiClient<IInterface> {
    public final ClientSettings clientSettings;

    public ConnectionClient(Context context, Looper looper, ClientSettings clientSettings,
                            GoogleApiClient.ConnectionCallbacks connectedCallback,
                            GoogleApiClient.OnConnectionFailedListener failedCallback) {
        // A null callback stays null rather than being wrapped, so the base client receives no
        // listener of that kind.
        super(context, looper, GmsClientSupervisor.getInstance(context), GoogleApiAvailabilityLight.getInstance(), 44,
                connectedCallback == null ? null : new BaseConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        // Each adapter forwards its arguments unchanged to the callback captured
                        // at construction.
                        connectedCallback.onConnected(connectionHint);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        connectedCallback.onConnectionSuspended(cause);
                    }
                },
                failedCallback == null ? null : new BaseOnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        failedCallback.onConnectionFailed(result);
                    }
                },
                null);
        // Java requires the super call first, so the settings are stored only after the base
        // client is set up.
        this.clientSettings = clientSettings;
    }

    @Override
    public String getInterfaceDescriptor() {
        return "com.google.android.gms.signin.internal.ISignInService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.signin.service.START";
    }

    @Override
    public IInterface createInterface(IBinder binder) {
        // With no binder there is nothing to wrap, so the result is null.
        if (binder == null) {
            return null;
        }
        // A binder in the same process returns its own interface for this descriptor, so calls go
        // direct without parcels. Otherwise a generic ServiceProxy is built over the remote
        // binder.
        IInterface local = binder.queryLocalInterface(getInterfaceDescriptor());
        return local != null ? local : new ServiceProxy(binder, getInterfaceDescriptor());
    }
}
