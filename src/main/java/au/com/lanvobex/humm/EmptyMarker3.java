/*
 * Declares an empty final class with no fields or methods.
 */
package au.com.lanvobex.humm;

public final class EmptyMarker3 {
}
