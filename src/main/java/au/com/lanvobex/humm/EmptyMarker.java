/*
 * Declares a marker interface with no members.
 */
package au.com.lanvobex.humm;

public interface EmptyMarker {}
