package au.com.lanvobex.humm;

/**
 * The callbacks binder a Clearcut log request hands the logger service, through which the service
 * answers that request.
 */
public final class ResultCallback3 extends ClearcutLoggerCallbacksStub {
    public final ClearcutLoggerApiRequest request;

    public ResultCallback3(ClearcutLoggerApiRequest request) {
        this.request = request;
    }
}
