package au.com.lanvobex.humm;

import java.util.List;
import java.util.Map;

/**
 * Told the outcome of one network request: the URL, the response code, the error (null when none),
 * the body and the headers.
 */
public interface ResponseListener {
    void onResult(String url, int responseCode, Throwable throwable, byte[] responseBody, Map<String, List<String>> responseHeaders);
}
