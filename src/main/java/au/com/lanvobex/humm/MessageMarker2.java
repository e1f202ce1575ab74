/*
 * Marker interface with no methods.
 */
package au.com.lanvobex.humm;

public interface MessageMarker2 {}
