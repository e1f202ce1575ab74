/*
 * Provides one shared ProviderMarker implementation, with no members of its own, through the
 * static INSTANCE field.
 */
package au.com.lanvobex.humm;

public final class DefaultProvider implements ProviderMarker {
    public static final ProviderMarker INSTANCE = new DefaultProvider();
}
