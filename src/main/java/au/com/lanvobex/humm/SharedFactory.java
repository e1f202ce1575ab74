/*
 * A single shared Factory object, exposed through the static instance field.
 */
package au.com.lanvobex.humm;

public final class SharedFactory implements Factory {
    public static final Factory instance = new SharedFactory();
}
