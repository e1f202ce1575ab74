/*
 * Holds one shared Factory instance; the class adds no members of its own.
 */
package au.com.lanvobex.humm;

public final class DefaultProvider2 implements Factory {

    public static final Factory instance = new DefaultProvider2();

}
