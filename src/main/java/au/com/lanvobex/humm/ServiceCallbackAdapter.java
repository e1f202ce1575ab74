/*
 * Forwards each network response (url, code, error, body, headers) unchanged to the measurement's
 * onNetworkResult.
 */
package au.com.lanvobex.humm;

import java.util.List;
import java.util.Map;

public final class ServiceCallbackAdapter implements ResponseListener {

    @Override
    public final void onResult(String url, int responseCode, Throwable throwable, byte[] responseBody, Map<String, List<String>> responseHeaders) {
        this.owner.onNetworkResult(url, responseCode, throwable, responseBody, responseHeaders);
    }

    public ServiceCallbackAdapter(Measurement measurement) {
        this.owner = measurement;
    }

    public final Measurement owner;
}
