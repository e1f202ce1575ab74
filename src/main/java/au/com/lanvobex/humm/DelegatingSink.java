/*
 * Base RawSink that forwards timeout to a wrapped sink, rejecting a null delegate at construction.
 */
package au.com.lanvobex.humm;
import okio.Timeout;

public abstract class DelegatingSink implements RawSink {
    public final RawSink delegate;

    public DelegatingSink(RawSink delegate) {
        if (delegate != null) {
            this.delegate = delegate;
            return;
        }
        throw new IllegalArgumentException("delegate == null");
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public String toString() {
        // A subclass named GzipSink wrapping sink S would print "GzipSink(" + S.toString() + ")".
        return getClass().getSimpleName() + "(" + this.delegate.toString() + ")";
    }
}
