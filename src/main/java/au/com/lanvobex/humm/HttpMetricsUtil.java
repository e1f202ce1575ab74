package au.com.lanvobex.humm;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * What an Apache HTTP response says about its content, for network metrics: the Content-Length
 * (null when absent or not a number) and the Content-Type (null when absent).
 */
public final class HttpMetricsUtil {
    private HttpMetricsUtil() {
    }

    public static Long getContentLength(HttpResponse response) {
        Header header = response.getFirstHeader("content-length");
        if (header == null) {
            return null;
        }
        try {
            return Long.parseLong(header.getValue().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String getContentType(HttpResponse response) {
        Header header = response.getFirstHeader("content-type");
        return header == null ? null : header.getValue();
    }
}
