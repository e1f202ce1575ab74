package au.com.lanvobex.humm;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * The Clearcut logger's Play services API, whose client is a ClearcutClient, and the producer that
 * fills a log event's client data when the event is sent.
 */
public final class ApiConstants {
    public static final Api<Api.ApiOptions.NoOptions> CLEARCUT_API = new Api<>("ClearcutLogger.API",
            new Api.AbstractClientBuilder<ClearcutClient, Api.ApiOptions.NoOptions>() {
                @Override
                public ClearcutClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                                  GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failures) {
                    return new ClearcutClient(context, looper, settings, callbacks, failures);
                }
            }, new Api.ClientKey<ClearcutClient>());

    private ApiConstants() {
    }

    public interface MessageProducer {
        byte[] produce();
    }
}
