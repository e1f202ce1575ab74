/*
 * The SharedInstance is created when the class initializes, and every reader of the field gets
 * that same object.
 */
package au.com.lanvobex.humm;

public final class InstanceHolder {
    public static final SharedInstance instance = new SharedInstance();
}
