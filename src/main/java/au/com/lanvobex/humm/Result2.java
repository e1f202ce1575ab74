package au.com.lanvobex.humm;

/**
 * The result a ResultCollector made from one RequestItem: the item and how long it had taken
 * (microseconds) when the result was made.
 */
public final class Result2 {
    public final RequestItem item;
    public final long elapsedMicros;

    public Result2(RequestItem item, long elapsedMicros) {
        this.item = item;
        this.elapsedMicros = elapsedMicros;
    }
}
