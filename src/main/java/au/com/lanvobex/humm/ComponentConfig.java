package au.com.lanvobex.humm;

/**
 * The measurement host's settings, as CoreComponent holds them.
 */
public final class ComponentConfig {
}
