package au.com.lanvobex.humm;

/**
 * The one shared instance InstanceHolder creates; it declares no members of its own.
 */
public final class SharedInstance {
}
