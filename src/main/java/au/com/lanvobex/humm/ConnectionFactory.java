/*
 * Builds the connection client the Google API client framework asks for, handing it the context,
 * looper, client settings and both connection callbacks.
 */
package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class ConnectionFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectedCallback, GoogleApiClient.OnConnectionFailedListener failedCallback) {
        // The options argument is not passed on, so the client never sees it.
        return new ConnectionClient(context, looper, clientSettings, connectedCallback, failedCallback);
    }
}
