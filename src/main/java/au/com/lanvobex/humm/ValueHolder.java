/*
 * Mutable holder of a state, an expiry and a payload.
 */
package au.com.lanvobex.humm;

public final class ValueHolder {

    public int state;
    public long expiry;
    public Object payload;
}
