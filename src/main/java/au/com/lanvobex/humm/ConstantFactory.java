/*
 * Exposes a single shared Factory instance; the class adds no members of its own.
 */
package au.com.lanvobex.humm;

public final class ConstantFactory implements Factory {
    public static final Factory INSTANCE = new ConstantFactory();
}
