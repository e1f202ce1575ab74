package au.com.lanvobex.humm;

/**
 * The services the measurement host shares with its parts.
 */
public final class SharedServices {
}
