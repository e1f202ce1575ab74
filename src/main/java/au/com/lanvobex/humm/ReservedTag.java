/*
 * Final class with no declared members and only the implicit constructor.
 */
package au.com.lanvobex.humm;

public final class ReservedTag {
}
