package au.com.lanvobex.humm;

/**
 * Marker for the stateless factories of the Dagger-style wiring, each shared through a single
 * static instance.
 */
public interface Factory {
}
