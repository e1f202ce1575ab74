/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package au.com.lanvobex.humm;

public final class EmptyHolder2 {
}
