/*
 * Empty final class with no members or behaviour.
 */
package au.com.lanvobex.humm;

public final class PlaceholderHolder {
}
