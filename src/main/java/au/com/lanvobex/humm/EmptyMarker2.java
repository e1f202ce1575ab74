/*
 * Empty interface with no members; implementing it adds nothing.
 */
package au.com.lanvobex.humm;

public abstract interface EmptyMarker2 {

}
