/*
 * Supplies a Google Play services client builder whose buildClient ignores all of its arguments
 * and throws NoSuchMethodError on every call, so it never returns a client.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class ApiClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failureCallbacks) {
        throw new NoSuchMethodError();
    }
}
