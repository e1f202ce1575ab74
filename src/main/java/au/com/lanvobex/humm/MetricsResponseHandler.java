/*
 * Wraps an Apache ResponseHandler to record request metrics before handing the response on.
 * handleResponse stores elapsed time and status code, adds content length and type when they can
 * be read from the response, builds the record, then returns whatever the wrapped handler returns.
 */
package au.com.lanvobex.humm;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public final class MetricsResponseHandler<T> implements ResponseHandler<T> {
    public final ResponseHandler<? extends T> delegate;
    public final RequestItem requestInfo;
    public final MetricsRecorder recorder;

    public MetricsResponseHandler(ResponseHandler<? extends T> delegate, RequestItem requestInfo, MetricsRecorder recorder) {
        this.delegate = delegate;
        this.requestInfo = requestInfo;
        this.recorder = recorder;
    }
    @Override
    public final T handleResponse(HttpResponse response) throws IOException {
        this.recorder.setResponseTime(this.requestInfo.getElapsed());
        this.recorder.setStatusCode(response.getStatusLine().getStatusCode());
        Long contentLength = HttpMetricsUtil.getContentLength(response);
        // A length or type that cannot be read is skipped instead of being recorded.
        if (contentLength != null) {
            this.recorder.setContentLength(contentLength.longValue());
        }
        String responseContentType = HttpMetricsUtil.getContentType(response);
        if (responseContentType != null) {
            this.recorder.setContentType(responseContentType);
        }
        // Built before delegating, so the metrics are recorded even if the wrapped handler then
        // throws.
        this.recorder.build();
        return (T)this.delegate.handleResponse(response);
    }
}
