/*
 * An immutable holder for a response body, its headers, and a flag telling whether the response
 * came from cache.
 */
package au.com.lanvobex.humm;

import java.util.Map;

public class CachedResponse {

    public final byte[] data;
    public final Map<String, String> headers;
    public final boolean cached;

    public CachedResponse(int statusCode, byte[] data, Map<String, String> headers, boolean cached, long maxAge) {
        this.data = data;
        this.headers = headers;
        this.cached = cached;
    }
}
