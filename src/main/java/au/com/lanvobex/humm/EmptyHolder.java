/*
 * Declares a class with no fields, methods or explicit constructors.
 */
package au.com.lanvobex.humm;

public final class EmptyHolder {

}
