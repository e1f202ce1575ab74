package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Looper;

public final class ConnectionFactory extends ApiBuilder.ClientBuilder {
    @Override
    public final ApiBuilder.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ApiCallback.ConnectionCallbacks connectedCallback, ApiCallback.ConnectionFailedListener failedCallback) {
        // options is ignored; the client gets context, looper, settings and both callbacks.
        return new ConnectionClient(context, looper, clientSettings, connectedCallback, failedCallback);
    }
}
