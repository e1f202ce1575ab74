package au.com.lanvobex.humm;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A Volley string request that keeps its error listener and a retry count where subclasses
 * (RetryingRequest) can read them when an error comes back.
 */
public class NetworkRequest extends StringRequest {

    /** How many times the request was sent again after a retryable error; subclasses set it. */
    public Integer retryCount = 0;

    /** The listener failures are reported to; null when none was given. */
    public final Response.ErrorListener errorListener;

    public NetworkRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.errorListener = errorListener;
    }
}
