/*
 * Mutable box holding one boolean that can be shared and changed by reference.
 */
package au.com.lanvobex.humm;

public final class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean initialValue) {
        this.value = initialValue;
    }
}
