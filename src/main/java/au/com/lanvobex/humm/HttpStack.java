package au.com.lanvobex.humm;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {
  /**
   * Performs an HTTP request with the given parameters.
   *
   * @param request Request to process
   * @param additionalHeaders Additional headers to be sent with the request
   * @return HTTP response
   */
  HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError;
}
