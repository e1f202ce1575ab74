package au.com.lanvobex.humm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the network metrics of one request (response time in microseconds, status code, content
 * length and type; a value not set stays unknown). build adds the finished record to RECORDED, the
 * metrics recorded in this process; a recorder builds once.
 */
public final class MetricsRecorder {
    public static final List<MetricsRecorder> RECORDED = Collections.synchronizedList(new ArrayList<>());

    public final String url;
    public final String method;
    public Long responseTimeMicros;
    public Integer statusCode;
    public Long contentLength;
    public String contentType;
    public boolean built;

    public MetricsRecorder(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public void setResponseTime(long micros) {
        responseTimeMicros = micros;
    }

    public void setStatusCode(int code) {
        statusCode = code;
    }

    public void setContentLength(long length) {
        contentLength = length;
    }

    public void setContentType(String type) {
        contentType = type;
    }

    public void build() {
        if (!built) {
            built = true;
            RECORDED.add(this);
        }
    }
}
