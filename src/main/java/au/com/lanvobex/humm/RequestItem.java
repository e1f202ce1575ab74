package au.com.lanvobex.humm;

/**
 * One timed request: made when the request starts, getElapsed gives the microseconds since then.
 */
public final class RequestItem {
    public final String url;
    public final long startNanos;

    public RequestItem(String url) {
        this.url = url;
        this.startNanos = System.nanoTime();
    }

    public long getElapsed() {
        return (System.nanoTime() - startNanos) / 1000L;
    }
}
